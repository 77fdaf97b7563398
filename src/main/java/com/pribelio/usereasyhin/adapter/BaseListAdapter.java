/*
 * Generic list adapter that keeps its own ArrayList of rows. Subclasses supply getView. The add,
 * replace and clear methods edit that list and call notifyDataSetChanged only when their notify
 * flag is true, so callers can make several edits and refresh once.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		if(items != null) {
			// Copying keeps later edits to the caller's list out of the adapter, and a null list
			// becomes an empty one.
			this.items = new ArrayList<>(items);
		} else {
			this.items = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		// A position outside the list gives null instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(T item, int position, boolean notify) {
		// A negative position inserts nothing but still notifies. A position beyond the size
		// throws from ArrayList.add.
		if(position >= 0) {
			items.add(position, item);
		}
		notifyChanged(notify);
	}

	public void addItems(List<T> items, boolean notify) {
		// The list passed here must not be null, because addAll throws on null; replaceItems
		// handles null.
		this.items.addAll(items);
		notifyChanged(notify);
	}

	public void replaceItems(List<T> items, boolean notify) {
		this.items.clear();
		if(items != null) {
			this.items.addAll(items);
		}
		notifyChanged(notify);
	}

	public void clearItems(boolean notify) {
		items.clear();
		notifyChanged(notify);
	}

	public List<T> getItems() {
		// Returns the live internal list, so edits made through it bypass notification.
		return items;
	}

	public void notifyChanged(boolean notify) {
		if(notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEmpty() {
		return items == null || items.isEmpty();
	}

}
