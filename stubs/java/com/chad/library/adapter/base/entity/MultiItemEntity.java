// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row whose view type (and so its layout) is chosen by getItemType().
 */
public interface MultiItemEntity {
    int getItemType();
}
