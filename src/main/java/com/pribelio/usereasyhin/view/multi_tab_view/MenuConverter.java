/*
 * Turns department entities into the two-level menu model that the multi-tab menu views show. It
 * copies the id, the name and, for top-level entries, the icons. Each source entity is kept in tag
 * so that a menu callback can reach it again.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.entity.MultiTabMenu;
import com.pribelio.usereasyhin.entity.SubDepartment;

import java.util.ArrayList;
import java.util.List;

public class MenuConverter {

	public static List<MultiTabMenu.Menu> toMenus(List<Department> departList) {
		// The list is presized to the input, so the output has one menu per department, in the
		// same order.
		List<MultiTabMenu.Menu> menus = new ArrayList<>(departList.size());
		for(Department d : departList) {
			MultiTabMenu.Menu m = new MultiTabMenu.Menu();
			m.id=d.getId();
			m.name=d.getName();
			// The whole Department is kept in tag so that selection callbacks can recover it.
			m.tag=d;
			m.selectedIcon=d.getSelectIcon();
			m.unselectedIcon=d.getUnselectIcon();
			List<SubDepartment> subs = d.getSubDepartmentList();
			// The sub-department list must be non-null because toChildMenus calls size on it. An
			// empty list gives a menu with no children.
			m.childMenuList=toChildMenus(subs);
			menus.add(m);
		}
		return menus;
	}

	/**
	 * Second-level mapping, which copies the id and the name and keeps the SubDepartment as tag.
	 * No icons are copied.
	 */
	public static List<MultiTabMenu.ChildMenu> toChildMenus(List<SubDepartment> subDepartList) {
		List<MultiTabMenu.ChildMenu> childMenus = new ArrayList<MultiTabMenu.ChildMenu>(subDepartList.size());
		for(SubDepartment sub : subDepartList) {
			MultiTabMenu.ChildMenu child = new MultiTabMenu.ChildMenu();
			child.id = sub.getId();
			child.name = sub.getName();
			child.tag = sub;
			childMenus.add(child);
		}
		return childMenus;
	}
}
