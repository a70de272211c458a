package teldara;

import java.util.Random;

// Static class for general math and random helpers
public class Ixe {
    
    public static Random RANDOM = new Random();

    // Quick rand
    public static float rand() {
        return RANDOM.nextFloat();
    }

    // Quick bounded rand
    public static int rand(int range) {
        // Bounds of 1 or less return 0, so nextInt never gets a zero or negative bound.
        if(range<=1) return 0;
        return RANDOM.nextInt(range);
    }

    // Bounds a value to a range
    public static int clamp(int v,int min,int max) {
        if(v<min) v = min;
        if(v>max) v = max;
        return v;
    }

    // Modulus that fully works with negative numbers
    public static int mod(int v, int mod) {
        // Java % keeps the sign of v; adding mod once lifts it. Example: mod(-1,3) gives -1, then
        // 2, then 2.
        return (v%mod+mod)%mod;
    }

    // Basic 0-1 lerp
    public static double mix(double v1, double v2, double m) {
        return v1*(1.0-m)+v2*m;
    }
    
    // Enhanced equality between doubles, window of error depends on epsilon variable
    public static boolean same(double v1,double v2,double e) {
        // True when v2 lies within e of v1, both bounds included.
        return (v1+e>=v2) && (v1-e<=v2);
    }

    // rax to integer in base 16 (integer form only)
    public static String raxi(double v) { return rax(v,16,0); }
    
    // rax to 1+3 digit precision in base 16 (dot form)
    public static String rax(double v) { return rax(v,16,3); }

    // rax to ad hoc precision in given base
    public static String rax(double v,int radix,int dot_precision) {
        String rax = "";

        // Zero has no logarithm, so it returns before the digit count is taken.
        if(v==0) return "0";

        // Integer digits minus one. Example: 255 in base 16 gives floor(1.998) = 1, pow 16, digits
        // "FF". Values below 1 give no integer digits.
        double primary_digit = Math.floor(Math.log(v)/Math.log(radix));
        double pow = Math.pow(radix,primary_digit);

        // General rax
        for(int i=0; i<=primary_digit; i++) {
            int d = (int)(v/pow);
            char c = (char)((d>9)? 0x41+(d-10) : 0x30+(d)); // Digit to char (0-9 then A-Z)
            rax += c;
            v %= pow;
            pow /= radix;
        }

        // Dotted rax
        if(v>0&&dot_precision>0) {
            rax += '.';
            for(int i=0; i<dot_precision; i++) {
                v *= radix;
                // The cast truncates, so the last fraction digit is cut, not rounded.
                int d = (int)v;
                char c = (char)((d>9)? 0x41+(d-10) : 0x30+(d)); // Digit to char (0-9 then A-Z)
                rax += c;
                v %= 1;
            }
        }
        return rax;
    }
}
