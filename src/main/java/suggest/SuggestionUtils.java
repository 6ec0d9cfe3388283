package suggest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SuggestionUtils {

	// utility method, takes a map and returns its entries sorted by value, highest first
	static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortEntriesByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> sortedEntries = new ArrayList<Map.Entry<K, V>>(map.entrySet());

		// Collections.sort is stable, so entries with equal values keep the map's iteration order.
		// Null values are not supported.
		Collections.sort(sortedEntries, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
				return b.getValue().compareTo(a.getValue());
			}
		});
		return sortedEntries;
	}

	// method to return Strings stored in a hashmap with frequencies as values in frequency order
	public static ArrayList<String> keysSortedByValue(Map<String, Integer> map) {
		ArrayList<String> keys = new ArrayList<String>();
		List<Map.Entry<String, Integer>> sorted_model = sortEntriesByValue(map);
		for (Map.Entry<String, Integer> entry : sorted_model) 
			keys.add(entry.getKey());
		return keys;
	}

	// compute the weighted edit distance between two words, also allowing squashing
	// i.e. 's' -> 'street' costs only 0.1 per extra letter
	public static double weightedEditDistance(String subj, String object) 
	{
		int subj_len = subj.length();
		int obj_len = object.length();

		// Identical words cost 0.
		if (subj.compareTo(object) == 0)
			return 0D;
		if(subj_len < obj_len) 
		{
			// When subj is a prefix of object, each extra letter costs 0.1. For example, "s" to
			// "street" is 5 × 0.1 = 0.5.
			String second_str = object.substring(0, subj_len);
			if (second_str.compareTo(subj) == 0) 
				return (obj_len - subj_len)*.1;
		}


		// dist[i][j] holds the cost between the first i characters of subj and the first j
		// characters of object. Row 0 and column 0 are plain insert or delete counts.
		double[][] dist = new double[subj_len + 1][obj_len + 1];
		for (int i = 0; i <= subj_len; i++) 
		{
			dist[i][0] = i*1.0;
		}
		for (int j = 0; j <= obj_len; j++) 
		{
			dist[0][j] = j*1.0;
		}

		for (int i = 0; i < subj_len; i++) 
		{
			char subj_char = subj.charAt(i);
			for (int j = 0; j < obj_len; j++) 
			{
				char obj_char = object.charAt(j);
				if (subj_char == obj_char) 
					dist[i+1][j+1] = dist[i][j];
				else 
				{
					// a substitution costs one, like a deletion or an addition
					double sub_cost = dist[i][j] + 1;

					double del_cost;
					// at the last letter of the subject, extra letters of the object
					// beyond the subject's length cost only 0.1
					if (i == subj_len - 1 && j > subj_len - 1) 
						del_cost = dist[i+1][j] + .1;
					else
						del_cost = dist[i+1][j] + 1;

					double add_cost = dist[i][j+1] + 1;

					// The cell takes the minimum of the substitution, deletion and addition costs.
					// The variable add_cost ends up holding that minimum.
					if (sub_cost > del_cost)
						sub_cost = del_cost;
					if (add_cost > sub_cost)
						add_cost = sub_cost;

					dist[i+1][j+1] = add_cost;

				}
			}
		}

		return dist[subj_len][obj_len];

	}


	public static String findClosestWord(String word, ArrayList<String> keys, ArrayList<Integer> frequencies) 
	{
		String closest_word = "";
		// keys and frequencies must be parallel lists. With no keys, the result is the empty
		// string.
		double lowest_distance = 1000000;
		int highest_frequency = 0;
		for (int i = 0; i < keys.size(); i++) {
			String candidate = keys.get(i);
			int frequency = frequencies.get(i);
			double dist = SuggestionUtils.weightedEditDistance(word, candidate);
			// A strictly smaller distance always wins. An equal distance wins only with a higher
			// frequency, so among equal pairs the first one seen is kept.
			if (dist < lowest_distance) { 
				lowest_distance = dist;
				closest_word = candidate;
				highest_frequency = frequency;
			}
			else if (dist == lowest_distance)
				if (frequency > highest_frequency) {
					highest_frequency = frequency;
					closest_word = candidate;
				}

		}
		return closest_word;
	}

}
