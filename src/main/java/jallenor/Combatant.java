/*
 * Models a fighter with three power pools, each with a total capacity and a current value, plus a
 * name built from pool indices. The counted constructor grows the totals over n random rounds,
 * then picks name symbols biased towards the pools holding the most. Both constructors end in
 * reset_pools, so current starts equal to total. The three *_str methods render that state as HTML
 * rows, and valid, current_nb, fresh, currents and inc read or change the current pools.
 */
package jallenor;

import daldanor.HardInfo;

import teldara.Ixe;

public class Combatant{

	/**
	 * Capacity of pools 0, 1 and 2; current can exceed it through inc unless difficulty is 3 or
	 * more.
	 */
	public long total[]   = new long[3];
	public long current[] = new long[3];

	public Owner owner;

	/**
	 * Sequence of pool indices 0 to 2, one per constructor round, used to look up name fragments.
	 */
	public int[] name;

// ------------------------------------------------------------

	public Combatant(Owner owner, int n){
		this.owner = owner;
		// Initial power is 2^nb_fight, but value is randomly dispatched among pool
		long v = 1;
		for(int i = 0 ; i < n ; i++){
			// Squaring each weight before normalising makes uneven splits likelier than a plain
			// random split.
			float w1 = Ixe.RANDOM.nextFloat(), w2 = Ixe.RANDOM.nextFloat(), w3 = Ixe.RANDOM.nextFloat();
			w1 *= w1;
			w2 *= w2;
			w3 *= w3;
			float w = w1 + w2 + w3;
			// v2 takes the remainder so the three parts add up to v. Example: v=4, w1/w=0.5,
			// w3/w=0.25 gives v1=2, v3=1, v2=1.
			long v1 = (long) (0.5f + w1 / w * v) , v3 = (long) (0.5f + w3 / w * v) , v2 = v - (v1 + v3);
			// Saturating additions: a sum that wraps negative is replaced by Long.MAX_VALUE.
			total[0] = (total[0] + v1 < total[0]) ? Long.MAX_VALUE : total[0] + v1;
			total[1] = (total[1] + v2 < total[1]) ? Long.MAX_VALUE : total[1] + v2;
			total[2] = (total[2] + v3 < total[2]) ? Long.MAX_VALUE : total[2] + v3;
			// Until it saturates, v doubles each round, so the totals add up to 1+2+...+2^(n-1) =
			// 2^n-1.
			v = (v * 2 < v) ? Long.MAX_VALUE : v * 2;
		}
		/*Initial specialisation, weighted by the squared share of each pool*/
		double total_total = (double) total[0] + total[1] + total[2], w1 = total[0] / total_total, w2 = total[1] / total_total, w3 = total[2] / total_total;
		w1 *= w1;
		w2 *= w2;
		w3 *= w3;
		double w = w1 + w2 + w3;
		// Normalising makes w1+w2+w3 equal 1, so one random float picks an index. Example: totals
		// 6,3,1 give shares .6,.3,.1, squares .36,.09,.01, hence w1≈.78, w2≈.20, w3≈.02.
		w1 /= w;
		w2 /= w;
		w3 /= w;
		name = new int[n];
		for(int i = 0 ; i < n ; i++){
			float r = Ixe.RANDOM.nextFloat();
			name[i] = r < w1 ? 0 : (r < w1 + w2 ? 1 : 2);
		}
		reset_pools();
	}
	/**
	 * Starter fighter: one point in every pool and one name symbol per pool.
	 */
	public Combatant(Owner owner){
		this.owner = owner;
		total[0] = 1;
		total[1] = 1;
		total[2] = 1;
		reset_pools();
		name = new int[]{0,1,2};
	}
	public void reset_pools(){
		current[0] = total[0];
		current[1] = total[1];
		current[2] = total[2];
	}

// ------------------------------------------------------------
	public String name_str(){
		return name_str(-1);
	}
	/**
	 * A negative r means the whole name; r must not exceed name.length. Within a run of equal
	 * symbols the fragment alternates between the two tables, so {0,0,0,1} yields M0[0], M1[0],
	 * M0[0], M0[1].
	 */
	public String name_str(int r){
		if(r < 0)r = name.length;
		String str = "";
		boolean alt = false;
		for(int i = 0 ; i < r ; i++){
			alt = (i > 0 && name[i] == name[i - 1] && ! alt);
			str += alt ? HardInfo.M1[name[i]] : HardInfo.M0[name[i]];
		}
		return str;
	}
// ------------------------------------------------------------
	public void set_owner(Owner o){
		this.owner = o;
	}
// ------------------------------------------------------------
	public String roaster_str(){
		String name = name_str();
		String filler = "";
		// Pads with one &nbsp; per missing character up to 40. Names of 40 or more characters get
		// no padding.
		for(int i = 0 ; i < 40 - name.length() ; i++)filler += "&nbsp;";
		// All pools empty turns the whole row dark red; otherwise a single empty pool is greyed.
		boolean valid = (current[0] + current[1] + current[2]) > 0;
		String font_style = "style=\"font-size:16px;\"";
		String c1 = "color:#999999;";
		String c2 = "color:black;";
		return  "<html><div "
		+"style=\"font-family:monospace; color:"
		+ (valid ? "black" : "#880000")
		+";\">"
	/*-*/ +"<span "+font_style+">"+name + filler
	/*-*/ +"</span> "
	/*-*/ +"<span style=\"" + (valid ? (current[0] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ + "<span "+font_style+">"+current[0]+"</span>"
	/*-- --*/ +"/"
	/*-*/ + total[0]
	/*-*/ +"</span>"
	/*- -*/ + " "
	/*-*/ +"<span style=\"" + (valid ? (current[1] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ +"<span "+font_style+">"+current[1]+"</span>"
	/*-- --*/ +"/"
	/*-*/ + total[1]
	/*-*/ +"</span>"
	/*- -*/ + " "
	/*-*/ +"<span style=\"" + (valid ? (current[2] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ +"<span "+font_style+">"+current[2]+"</span>"
	/*-- --*/ +"/"
	/*-*/ + total[2]
	/*-*/ +"</span>"
		+"</div></html>";
	}
// ------------------------------------------------------------
	public String sacrifice_str(){
		String name = name_str();
		String filler = "";
		for(int i = 0 ; i < 40 - name.length() ; i++)filler += "&nbsp;";
		boolean valid = (current[0] + current[1] + current[2]) > 0;
		String font_style = "style=\"font-size:16px;\"";
		String c1 = "color:#999999;";
		String c2 = "color:black;";
		return  "<html><div "
		+"style=\"font-family:monospace; color:"
		+ (valid ? "black" : "#880000")
		+";\">"
	/*-*/ +"<span "+font_style+">"+name + filler
	/*-*/ +"</span> "
	/*-*/ +"<span style=\"" + (valid ? (current[0] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ + current[0]
	/*--*/ +"/"
	/*-*/ +"<span "+font_style+">"+total[0]+"</span>"
	/*-*/ +"</span>"
	/*- -*/ + " "
	/*-*/ +"<span style=\"" + (valid ? (current[1] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ +current[1]
	/*--*/ +"/"
	/*-*/ +"<span "+font_style+">"+total[1]+"</span>"
	/*-*/ +"</span>"
	/*- -*/ + " "
	/*-*/ +"<span style=\"" + (valid ? (current[2] == 0 ? c1 : c2) : "") + "\">"
	/*--*/ +current[2]
	/*--*/ +"/"
	/*-*/ +"<span "+font_style+">"+total[2]+"</span>"
	/*-*/ +"</span>"
		+"</div></html>";
	}
// ------------------------------------------------------------
	public String prize_str(){
		String name = name_str();
		String filler = "";
		for(int i = 0 ; i < 40 - name.length() ; i++)filler += "&nbsp;";
		boolean valid = (current[0] + current[1] + current[2]) > 0;
		String font_style = "style=\"font-size:16px;\"";
		String c1 = "color:#999999;";
		String c2 = "color:black;";
		return  "<html><div "
		+"style=\"font-family:monospace; color:"
		+ (valid ? "black" : "#880000")
		+";\">"
	/*-*/ +"<span "+font_style+">"+name
	/*-*/ +( HardInfo.VISIBLE_MOVES_ENABLED ?
			filler
			+"</span> <span style=\"" + (valid ? (current[0] == 0 ? c1 : c2) : "") + "\">"
			+"<span "+font_style+">"+current[0]+"</span>"
			+"</span>" + " "
			+"<span style=\"" + (valid ? (current[1] == 0 ? c1 : c2) : "") + "\">"
			+"<span "+font_style+">"+current[1]+"</span>"
			+"</span>" + " "
			+"<span style=\"" + (valid ? (current[2] == 0 ? c1 : c2) : "") + "\">"
			+"<span "+font_style+">"+current[2]+"</span>"
			+"</span>" : "")
		+"</div></html>";
	}
// ------------------------------------------------------------
	public boolean valid(){
		return current_nb() > 0;
	}
	/**
	 * Counts pools above zero, so valid() holds while any pool is positive.
	 */
	public int current_nb(){
		return (current[0] > 0 ? 1 : 0)
			 + (current[1] > 0 ? 1 : 0)
			 + (current[2] > 0 ? 1 : 0);
	}
	/**
	 * True when no pool is below its capacity.
	 */
	public boolean fresh(){
		return current[0] >= total[0]
		&& current[1] >= total[1]
		&& current[2] >= total[2]
		;
	}
// ------------------------------------------------------------
	public double currents(){
		// Summed as doubles so three large pools cannot wrap a long.
		return (double) current[0] + current[1] + current[2];
	}
// ------------------------------------------------------------
	public void inc(int type, long balance){
		// Clamps at zero, so a large negative balance empties the pool rather than going negative.
		long c = Math.max(0, current[type] + balance);
		// Overflow on a positive increment saturates instead of dropping to zero
		if(c < current[type] && current[type] > 0 && balance > 0)c = Long.MAX_VALUE;
		// Example at difficulty 3 or more: current 5, total 6, balance 4 gives 9, capped to 6.
		if(HardInfo.DIFFICULTY >= 3 && c > total[type])c = total[type];
		current[type] = c;
	}
// ------------------------------------------------------------
}
