/*
 * Keeps a stack of entries, each holding menge, einheit and zeit, which Gson serializes as a whole
 * and which is stored as one string preference under a name, "history" by default. Position 0 is
 * the oldest entry and the top of the stack the newest, so list indexes and getLastEntry address
 * opposite ends. load never returns null: a missing value, JSON null or malformed text all yield
 * an empty History.
 */
package de.selbetia.water;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Stack;

public class History {
	
	private Stack<Entry> entries = new Stack<Entry>();
	
	public void addEntry(Entry entry) {
		entries.push(entry);
	}
	
	public void addEntry(Integer menge, String einheit, Long zeit) {
		Entry entry 		= new Entry(menge, einheit, zeit);
		entries.push(entry);
	}
	
	public void removeLastEntry() {
		if (!entries.isEmpty()) {
			entries.pop();
		}
	}

	/**
	 * On an empty history nothing is added; otherwise the newest entry is replaced.
	 */
	public void changeLastEntry(Entry entry) {
		if (!entries.isEmpty()) {
			removeLastEntry();
			addEntry(entry);
		}
	}
	
	public Entry getLastEntry() {
		return (
			entries.isEmpty() ? null : entries.peek()
		);
	}
	
	public boolean isEmpty() {
		return entries.isEmpty();
	}
	
	public int numOfEntries() {
		return entries.size();
	}
	
	/**
	 * Sums menge over all entries, e.g. 250 and 500 give 750; each menge must be non-null because
	 * += unboxes it.
	 */
	public int getrunkeneMenge() {
		int gesamt = 0;
		for (Entry entry : entries) {
			gesamt += entry.menge;
		}
		
		return gesamt;
	}
	
	public void clear() {
		entries.clear();
	}
	
	/**
	 * Indexes count from the oldest entry; an index outside 0..size-1 throws.
	 */
	public void removeEntry(int position) {
		entries.remove(position);
	}
	
	public Entry getEntry(int position) {
		return entries.get(position);
	}
	
	public Integer getItem(int position) {
		return entries.get(position).menge;
	}
	
	public String getItemAsString(int position) {
		return entries.get(position).menge.toString();
	}
	
	/**
	 * Stores the history under the given preference key; an empty history stores null.
	 */
	public void saveOrUpdate(Context context, String name) {
		if (name == null || name.equals("")) {
			throw new RuntimeException("call History.saveOrUpdate() with a valid name!");
		}
		if (this.isEmpty()) {			
			PreferenceUtils.setString(context, name, null);
		} else {
			PreferenceUtils.setString(context, name, this.toJson());
		}
	}
	public void saveOrUpdate(Context context) {
		saveOrUpdate(context, "history");
	}
	
	public static History load(Context context) {
		return load(context, "history");
	}
	
	public static History load(Context context, String name) {
		if (name == null || name.equals("")) {
			throw new RuntimeException("call History.load() with a valid name!");
		}
		
		String historyAsJson 				= PreferenceUtils.getString(context, name, null);
		return fromJson(historyAsJson);
	}
	
	public String toJson() {
		Gson gson 		= new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Gson returns null for null input or the literal "null", and a JsonSyntaxException is only
	 * printed; each of these cases falls through to a new empty History.
	 */
	private static History fromJson(String json) {
		History history 			= null;
		
		try {
			Gson gson 				= new Gson();
			history 				= gson.fromJson(json, History.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		if (history == null) {
			history 				= new History();
		}
		
		return history;
	}
	
	public static class Entry {
		public Integer menge;
		public String einheit;
		public Long zeit;
		
		public Entry() { }
		
		public Entry(Integer menge, String einheit, Long zeit) {
			this.menge 		= menge;
			this.einheit 	= einheit;
			this.zeit 		= zeit;
		}
	}
	
}
