package com.brivato.elfdroid.adapters;

/**
 * An item a list lets the user pick. getValue is what the selection keeps, e.g. an id.
 */
public interface SelectableItem {
    String getValue();
}
