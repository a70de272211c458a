/*
 * Extends Owner with the user's side, which starts and resets to a single starter fighter. Between
 * fights, refresh_pools restores pools by difficulty level and drops empty fighters. sacrifice
 * removes a fighter and spreads its pool deficit over the rest.
 */
package jallenor;

import java.util.Iterator;

import daldanor.HardInfo;

import teldara.Ixe;

import ralneno.Window;

import ralrozo.Overview;

public class Player extends Owner{

	public Combatant first_combatant;
	private Window window;
	/**
	 * Not changed in this class except by reset.
	 */
	public boolean
		won,
		lost;

// ------------------------------------------------------------

	public Player(Window w){
		window = w;
		first_combatant = new Combatant(this);
		combatants.add(first_combatant);
	}

// ------------------------------------------------------------

	public void refresh_pools(){
		switch(HardInfo.DIFFICULTY){
			case 0:
				remove_invalid();
				for(Combatant c : combatants){
					for(int i = 0 ; i < c.total.length ; i++)
						c.current[i] = Math.max(c.current[i],c.total[i]);
				}
				break;
			case 1:
				remove_invalid();
				for(Combatant c : combatants){
					System.arraycopy(c.total, 0, c.current, 0, c.total.length);
				}
				break;
			case 2:
			case 3:
				int sum0 = 0, sum1 = 0, sum2 = 0;
				// A running sum carries each fighter's current, and each takes up to its total.
				// Example: totals 5,5 and currents 8,1 become 5,4.
				for(int x = 0 ; x < combatants.size() * 2 ; x++){ // Two passes so leftovers reach earlier combatants
					Combatant c = combatants.get(x % combatants.size());
					sum0 += c.current[0];
					sum1 += c.current[1];
					sum2 += c.current[2];
					c.current[0] = Math.min(sum0, c.total[0]);
					c.current[1] = Math.min(sum1, c.total[1]);
					c.current[2] = Math.min(sum2, c.total[2]);
					sum0 -= c.current[0];
					sum1 -= c.current[1];
					sum2 -= c.current[2];
				}
				// Removal runs after sharing, so fighters refilled by others survive.
				remove_invalid();
				break;
		}
	}

// ------------------------------------------------------------

	private void remove_invalid(){
		Iterator<Combatant> it = combatants.iterator();
		while(it.hasNext()){
			if( ! it.next().valid())
				it.remove();
		}
	}

// ------------------------------------------------------------

	public Combatant sacrifice(int index){
		if(index < 0 || index >= combatants.size())return null;
		Combatant c = combatants.remove(index);
		window.overview_scene.score[Overview.COMBATANT_SACRIFICED] += 1;
		// ---
		for(int i = 0 ; i < 3 ; i++){
			// The units handed out equal the removed fighter's own deficit per pool.
			long pool = Math.max(0, c.total[i] - c.current[i]);
			int missing = 0;
			for(Combatant c2 : combatants)missing += Math.max(c2.total[i] - c2.current[i], 0);
			// If the others lack less than that, every one of them is filled to capacity.
			if(missing < pool)
				for(Combatant c2 : combatants)
					c2.current[i] = Math.max(c2.current[i], c2.total[i]);
			else{
				int r = -1, s = combatants.size();
				for(int j = 0 ; j < pool ; j++){
					// One unit at a time, each going to a fighter with probability proportional to
					// its remaining deficit.
					r = Ixe.rand(missing);
					for(int k = 0 ; k < s ; k++){
						Combatant c2 = combatants.get(k);
						long m = Math.max(c2.total[i] - c2.current[i], 0);
						if(m > 0){
							if(r < m){
								c2.current[i] += 1;
								missing -= 1;
								break;
							}else r -= m;
						}
					}
				}
			}
		}
		return c;
	}

// ------------------------------------------------------------

	public void reset(){
		won = false;
		lost = false;
		combatants.clear();
		// The starter's pools go back to its totals.
		first_combatant.reset_pools();
		combatants.add(first_combatant);
	}

// ------------------------------------------------------------

}
