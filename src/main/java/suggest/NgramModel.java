package suggest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NgramModel {
	/**
	 * Used only to open asset files.
	 */
	Context context;
	// maps 'A_B' to the number of times we've seen the sequence A followed by B
	private Map<String, Integer> frequencies;
	// the successor map maps A to a set of words B such that we've seen 'A_B'
	private Map<String, HashSet<String>> successors;

	public NgramModel(Context context)
	{
		this.context = context;
		this.frequencies = new HashMap<String, Integer>();
		this.successors = new HashMap<String, HashSet<String>>();
	}

	public static String pairKey(String prevWord, String word) {
		// Words containing "_" can collide. For example, ("a_b", "c") and ("a", "b_c") both give
		// "a_b_c".
		return prevWord + "_" + word;
	}

	public void addFrequency(String prevWord, String word, int frequency) 
	{
		// A repeated pair replaces the earlier count instead of adding to it.
		this.frequencies.put(pairKey(prevWord, word), frequency);
	}

	public void addSuccessor(String prevWord, String word) 
	{
		// Successor sets are created lazily on the first word seen after prevWord.
		HashSet<String> succ_words = this.successors.get(prevWord);
		if (succ_words != null) 
			succ_words.add(word);
		else {
			succ_words = new HashSet<String>();
			succ_words.add(word);
			this.successors.put(prevWord, succ_words);
		}
	}

	// gets the frequency of 'prevWord word' or 0 if unseen
	public int getFrequency(String prevWord, String word) 
	{
		String key = pairKey(prevWord, word);
		return (frequencies.get(key) != null ? frequencies.get(key) : 0);
	}

	// gets all seen successors of prevWord and returns 
	// null if there is no successor
	public HashSet<String> getSuccessors(String prevWord) 
	{
		// Returns the live set, so changes to it alter the model.
		return successors.get(prevWord);
	}

	public void loadFromAssets(String file_name) throws FileNotFoundException, IOException 
	{
		// Expected line format: tokens split on single spaces. The first token is the previous
		// word, the second is the word, and the fourth is the count; the third is not read.
		InputStream inputStream = context.getAssets().open(file_name);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		String line = null;

		while((line = reader.readLine()) != null) {

			String[] tokens = line.split(" ");
			String prevWord = tokens[0];
			String word = tokens[1];
			// A line with fewer than four tokens throws an index error. A non-numeric count throws
			// NumberFormatException.
			int frequency = Integer.parseInt(tokens[3]);

			addFrequency(prevWord, word, frequency);
			addSuccessor(prevWord, word);
		}

		// Closing the reader also closes the asset stream.
		reader.close();


	}



}
