package viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;


import com.brivato.elfdroid.R;

/**
 * The "loading more" row at the end of a paged list.
 */
public class FooterViewHolder extends ItemViewHolder {
    public FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_list_footer, parent, false));
    }

    public FooterViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()), parent);
    }
}
