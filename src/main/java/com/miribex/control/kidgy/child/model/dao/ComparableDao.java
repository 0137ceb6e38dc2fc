package com.miribex.control.kidgy.child.model.dao;

import com.miribex.control.kidgy.child.model.ChildItem;

import java.util.List;

/**
 * DAO whose table SqlComparator compares with freshly gathered items.
 */
public interface ComparableDao<T extends ChildItem> {

    void insertItems(List<T> items);
}
