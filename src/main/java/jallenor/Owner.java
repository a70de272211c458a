/*
 * Holds an ordered list of fighters and chooses which one goes next, by weighted random draw. Each
 * weight comes from should_be_next, which scores one fighter's current pools against an
 * opponent's. With no opponent, the weights are summed against every valid fighter of
 * HardInfo.player. swap_logic uses the same score to propose a replacement for the active fighter,
 * or null.
 */
package jallenor;

import java.util.ArrayList;

import daldanor.HardInfo;

import teldara.Ixe;

public class Owner{

	public ArrayList<Combatant> combatants = new ArrayList<Combatant>();

// ------------------------------------------------------------

	public Combatant get(int i){
		// Out-of-range indices give null instead of throwing.
		return (i >= 0 && i < combatants.size()) ? combatants.get(i) : null;
	}

// ------------------------------------------------------------

	public Combatant next(Combatant opponent){
		if(valid_count() == 0)return null;
		double[] w = new double[combatants.size()];
		float total = 0; int index = 0;
		for(int i = 0 ; i < combatants.size() ; i++){
			Combatant c = combatants.get(i);
			// Falls back to the last valid fighter if the weighted walk below selects nothing.
			if(c.valid())
				index = i;
			if(opponent != null)
				w[i] = should_be_next(combatants.get(i), opponent);
			else
				for(Combatant c2 : HardInfo.player.combatants)
					if(c2.valid())w[i] += should_be_next(combatants.get(i), c2);
			total += w[i];
		}
		float r = Ixe.RANDOM.nextFloat();
		for(int i = 0 ; i < combatants.size() ; i++)
			if(combatants.get(i).valid()){
				w[i] /= total;
				// Roulette walk: r is reduced by each weight until it lands inside one. Empty
				// fighters score 0, so they are never chosen here.
				if(r < w[i]){
					index = i;
					break;
				}
				else r -= w[i];
			}
		return combatants.get(index);
	}

// ------------------------------------------------------------

	private double should_be_next(Combatant combatant, Combatant opponent){
		// Each pool scores fully against the opponent pool it beats (0 over 1, 1 over 2, 2 over 0)
		// and half against the same pool. Example: (4,0,0) against (0,3,2) scores 12.
		double w1 = (double) combatant.current[0] * opponent.current[1] + (double) combatant.current[0] * opponent.current[0] / 2.0;
		double w2 = (double) combatant.current[1] * opponent.current[2] + (double) combatant.current[1] * opponent.current[1] / 2.0;
		double w3 = (double) combatant.current[2] * opponent.current[0] + (double) combatant.current[2] * opponent.current[2] / 2.0;
		return w1 + w2 + w3;
	}

// ------------------------------------------------------------

	public int valid_count(){
		int count = 0;
		for(int i = 0 ; i < combatants.size() ; i++)if(combatants.get(i).valid())count += 1;
		return count;
	}

// ------------------------------------------------------------

	public Combatant first_valid(){
		for(Combatant c : combatants)if(c.valid())return c;
		return null;
	}

// ------------------------------------------------------------

	public Combatant swap_logic(Combatant current, Combatant opponent, int swap_balance){
		// Proceeds only with more than two valid fighters and when the current fighter's total is
		// at least twice the opponent's.
		if(current == null || opponent == null || swap_balance < 0 || valid_count() <= 2
		|| (current.currents() / 2.0d < opponent.currents())
		)return null;
		double w_total = 0, w_count = 0;
		int c_index = -1;
		double c_w = 0, max = 0;
		int max_index = -1;
		for(int i = 0 ; i < combatants.size() ; i++){
			Combatant c = combatants.get(i);
			if(c == current){
				c_index = i;
				double w = (c_w = should_be_next(c, opponent));
				w_total += w;
				w_count += 1;
			}else if(c.valid() && c.current[0] >= 2 && c.current[1] >= 2 && c.current[2] >= 2){
				double w = should_be_next(c, opponent);
				w_total += w;
				w_count += 1;
				if(max < w){
					max = w;
					max_index = i;
				}
			}
		}
		// Example: current scores 3, candidates score 8 and 1, average 4. Since 3 ≤ 4 and 8 ≥ 6,
		// the 8 is returned.
		if(w_count <= 1
		|| c_index == -1 || max_index == -1
		|| (c_w > w_total / w_count)
		|| (max < 2.0 * c_w)
			)return null;
		return combatants.get(max_index);
	}

// ------------------------------------------------------------

}
