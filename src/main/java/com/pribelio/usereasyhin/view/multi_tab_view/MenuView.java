/*
 * Two-column menu: the left list shows the top-level menus and the right list shows the children
 * of the selected top-level menu. Both adapters use this view as their click handler. It tells the
 * two levels apart by the id of the clicked view and reads the menu item back from that view's
 * tag. Choosing a top-level item only swaps the right list. Choosing a child records it and
 * reports the current pair to the MenuChangeListener. setMenuList must run before any click,
 * because it creates the adapters and preselects the first menu.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.adapter.BaseListAdapter;
import com.pribelio.usereasyhin.entity.MultiTabMenu;
import com.pribelio.usereasyhin.utils.EventTracker;

import java.util.List;

public class MenuView extends LinearLayout implements View.OnClickListener{

	private ListView leftList, rightList;
	private MenuAdapter leftAdapter;
	private ChildMenuAdapter rightAdapter;
	
	private List<MultiTabMenu.Menu> menus;
	/**
	 * The menu drawn as highlighted. setMenuList sets it to the first menu, and each left-column
	 * click replaces it.
	 */
	private MultiTabMenu.Menu selectedMenu;
	/**
	 * Stays null until a child is clicked, so no right-column row is checked at first. It is not
	 * reset when the top-level menu changes, and rows are matched to it by id only.
	 */
	private MultiTabMenu.ChildMenu selectedChild;
	private MenuChangeListener listener;
	
	public MenuView(Context context) {
		this(context, null);
	}
	
	public MenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		// The inflated layout must contain list_left and list_right, which are looked up right
		// after.
		inflate(getContext(), R.layout.view_menu, this);
		leftList = (ListView) findViewById(R.id.list_left);
		rightList = (ListView) findViewById(R.id.list_right);
	}
	
	public void setMenuList(List<MultiTabMenu.Menu> menuList) {
		// Null or empty input returns early and leaves any earlier menus and adapters in place.
		if(menuList == null || menuList.isEmpty()) {
			return;
		}
		this.menus = menuList;
		// Preselecting the first menu gives MenuAdapter a non-null selectedMenu to compare ids
		// against.
		this.selectedMenu = this.menus.get(0);
		leftAdapter = new MenuAdapter(getContext(), menus);
		leftList.setAdapter(leftAdapter);
		// The right column starts with the children of the first menu.
		rightAdapter = new ChildMenuAdapter(getContext(), selectedMenu.childMenuList);
		rightList.setAdapter(rightAdapter);
	}

	@Override
	public void onClick(View v) {
		// Left rows attach this listener to their layout_menu child. Every other click is treated
		// as a child label from the right column.
		if(v.getId()==R.id.layout_menu) {
			EventTracker.getInstance().trackEvent(getClass().getSimpleName(), "一级科室");
			this.selectedMenu = (MultiTabMenu.Menu) v.getTag();
			// Redrawing the left list moves the highlight. The right list then gets the new menu's
			// children and scrolls back to the top. No listener is told about this change.
			leftAdapter.notifyDataSetChanged();
			rightAdapter.replaceItems(selectedMenu.childMenuList, true);
			rightList.smoothScrollToPosition(0);
		} else {
			EventTracker.getInstance().trackEvent(getClass().getSimpleName(), "二级科室");
			this.selectedChild = (MultiTabMenu.ChildMenu) v.getTag();
			rightAdapter.notifyDataSetChanged();
			// The listener receives the current top-level menu together with the clicked child.
			notifyMenuChanged(selectedMenu, selectedChild);
		}
	}

	private void notifyMenuChanged(MultiTabMenu.Menu parentMenu, MultiTabMenu.ChildMenu childMenu) {
		if(listener != null) {
			listener.onMenuChanged(parentMenu, childMenu);
		}
	}


	public void setOnMenuChangeListener(MenuChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Receives the top-level menu and child pair each time a child is chosen in the right column.
	 */
	public interface MenuChangeListener {
		void onMenuChanged(MultiTabMenu.Menu parentMenu, MultiTabMenu.ChildMenu childMenu);
	}
	
	private static class MenuItemHolder {
		CheckedTextView label;
		ImageView icon;
	}

	private class MenuAdapter extends BaseListAdapter<MultiTabMenu.Menu> {

		public MenuAdapter(Context context, List<MultiTabMenu.Menu> items) {
			super(context, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder ;
			if(convertView == null) {
				// A new row builds its holder once and stores it in the row's tag. Recycled rows
				// take the holder from there.
				convertView = inflate(getContext(), R.layout.item_menu, null);
				holder = new MenuItemHolder();
				holder.label= (CheckedTextView) convertView.findViewById(R.id.check);
				holder.icon= (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}
			
			MultiTabMenu.Menu menu = (MultiTabMenu.Menu) getItem(position);
			View layoutMenu=convertView.findViewById(R.id.layout_menu);
			// Tag and listener are set again on every bind because recycled rows show other
			// positions. onClick reads the menu from this tag.
			layoutMenu.setTag(menu);
			layoutMenu.setOnClickListener(MenuView.this);
			holder.label.setText(menu.name);
			// Selection is matched by id. For example, after a menu with id 3 is clicked, any row
			// whose id is 3 gets the red background, white checked label and selected icon, and
			// every other row gets the gray style.
			if(selectedMenu.id == menu.id) {
				convertView.setBackgroundResource(R.drawable.tap_bg_red);
				holder.label.setTextColor(context.getResources().getColor(R.color.white));
                holder.label.setChecked(true);
				ImageLoaderUtils.loaderImage(menu.selectedIcon,holder.icon,R.mipmap.ic_default_department);
			} else {
				convertView.setBackgroundResource(R.drawable.tap_bg_gray);
				holder.label.setTextColor(context.getResources().getColor(R.color.eh_dark_gray));
                holder.label.setChecked(false);
				ImageLoaderUtils.loaderImage(menu.unselectedIcon,holder.icon,R.mipmap.ic_default_department);
			}
			return convertView;
		}

	}

	private class ChildMenuAdapter extends BaseListAdapter<MultiTabMenu.ChildMenu> {

		public ChildMenuAdapter(Context context, List<MultiTabMenu.ChildMenu> items) {
			super(context, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder ;
			if(convertView == null) {
				// Child rows only fill in the label, so the holder's icon stays null here.
				convertView = inflate(getContext(), R.layout.item_child_menu, null);
				holder = new MenuItemHolder();
				convertView.setTag(holder);
				holder.label= (CheckedTextView) convertView.findViewById(R.id.check);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}
			
			MultiTabMenu.ChildMenu menu = (MultiTabMenu.ChildMenu) getItem(position);
			holder.label.setText(menu.name);
			// The child goes on the label, and the label carries the click listener. The clicked
			// view that onClick sees is therefore this CheckedTextView.
			holder.label.setTag(menu);
			holder.label.setOnClickListener(MenuView.this);
			// The null check covers the time before any child has been clicked.
			if(selectedChild != null && selectedChild.id == menu.id) {
                holder.label.setChecked(true);
				holder.label.setTextColor(getResources().getColor(R.color.eh_red));
			} else {
                holder.label.setChecked(false);
				holder.label.setTextColor(getResources().getColor(R.color.eh_light_black));
			}
			return convertView;
		}

	}

}
