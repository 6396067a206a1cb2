/*
 * Shows the people a person follows under a person header. A ListSwitch swaps the child container
 * between FollowingPersonsFragment and FollowingGuidesFragment, both built for the same person id.
 * The persons list is added once in onCreate on a fresh start. listSelected survives recreation
 * through the saved state and is reapplied to the switch before its listener is attached. Unlike
 * the followers screen, the switch is offered for every person.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.ListSwitch;

public class FollowingFragment extends FragmentWithPersonHeader
      implements ListSwitch.OnSelectionChangedListener {

   @BindView(R.id.list_switch)
   ListSwitch listSwitch;

   private boolean listSelected;

   @Override
   protected ToolbarConfig getToolbarConfig() {
      return new ToolbarConfig(false, "Following");
   }

   @Override
   protected long getPersonId() {
      // Without the argument this is 0, which is then passed on to both child fragments.
      return getArguments().getLong("PERSON_ID");
   }

   public static FollowingFragment newInstance(long personId) {
      Bundle args = new Bundle();
      args.putLong("PERSON_ID", personId);

      FollowingFragment fragment = new FollowingFragment();
      fragment.setArguments(args);

      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Placed in onCreate so the initial list is set up once, not on every view recreation or
      // restore from saved state.
      if (savedInstanceState == null) {
         getChildFragmentManager().beginTransaction()
               .replace(R.id.followings_content_wrapper, FollowingPersonsFragment.newInstance(getPersonId()))
               .commit();
      } else {
         // Only the flag is restored; the child fragment manager brings back the children and
         // their back stack.
         listSelected = savedInstanceState.getBoolean("LIST_SELECTED");
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("LIST_SELECTED", listSelected);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      loadPerson();
      // Selecting the tab before attaching the listener keeps this restore from pushing another
      // guides fragment.
      if (listSelected) {
         listSwitch.selectTab(1);
      }
      listSwitch.setOnSelectionChangedListener(this);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_following;
   }

   @Override
   public void onSelectionChanged(int position) {
      // Position 1 is the guides tab; any other position falls back to the persons list.
      listSelected = position == 1;
      if (listSelected) {
         // The back-stack entry lets the pop below return to the persons list, with the same fades
         // on push and pop.
         getChildFragmentManager().beginTransaction()
               .setCustomAnimations(R.anim.fragment_transition_fade_in, R.anim.fragment_transition_fade_out,
                     R.anim.fragment_transition_fade_in, R.anim.fragment_transition_fade_out)
               .replace(R.id.followings_content_wrapper,
                     FollowingGuidesFragment.newInstance(getPersonId()))
               .addToBackStack(null).commit();
      } else {
         // Removes the guides fragment pushed for tab 1.
         getChildFragmentManager().popBackStack();
      }
   }
}
