package teldara;

// Static class for program argument and meta info helpers
public class IxeMeta {

    // True when the program arguments hold the given word
    public static boolean tag(String[] args, String word) {
        for(String arg : args) if(arg.equals(word)) return true;
        return false;
    }

    // Key/value pairs to one "key: value" line per pair
    public static String meta(String... pairs) {
        String meta = "";
        for(int i=0; i+1<pairs.length; i+=2) meta += (i>0? "\n" : "")+pairs[i]+": "+pairs[i+1];
        return meta;
    }
}
