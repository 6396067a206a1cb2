package com.brivato.elfdroid.ui.fragments.exchanges;

/**
 * The participant list for the pending (6) and all (11) filters.
 */
public class ParticipantsFilteredFragment extends ParticipantsFragmentWithSearch {
}
