/*
 * Shows a person's followers under a person header. A ListSwitch swaps the child container between
 * FollowersListFragment and FollowersGuidesFragment. The followers list is added in onCreate only
 * on a fresh start. listSelected records whether tab 1 is chosen; it is saved in
 * onSaveInstanceState, restored in onCreate and reapplied to the switch in onViewCreated. Choosing
 * tab 1 pushes the guides fragment onto the child back stack, and any other tab pops it. The
 * switch is offered only when the viewed person is the signed-in user.
 */
package com.brivato.elfdroid.ui.fragments.follower;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.ListSwitch;

import e1.SessionManager;

public class FollowersFragment extends FragmentWithPersonHeader
      implements ListSwitch.OnSelectionChangedListener {

   @BindView(R.id.list_switch)
   ListSwitch listSwitch;

   private boolean listSelected;

   @Override
   protected ToolbarConfig getToolbarConfig() {
      return new ToolbarConfig(false, "Followers");
   }

   @Override
   protected long getPersonId() {
      // Reads the id stored by newInstance; without the argument this is 0.
      return getArguments().getLong("PERSON_ID");
   }

   public static FollowersFragment newInstance(long personId) {
      Bundle args = new Bundle();
      args.putLong("PERSON_ID", personId);

      FollowersFragment fragment = new FollowersFragment();
      fragment.setArguments(args);

      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Placed in onCreate so the initial list is set up once, not on every view recreation or
      // when the child fragments are restored.
      if (savedInstanceState == null) {
         getChildFragmentManager().beginTransaction()
               .replace(R.id.followings_content_wrapper, FollowersListFragment.newInstance(getPersonId()))
               .commit();
      } else {
         // Only the flag needs restoring, since the child fragments come back through the child
         // fragment manager.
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
      // The switch is only offered on the signed-in user's own followers page
      if (SessionManager.getInstance().getUserId() == getPersonId()) {
         // The tab is restored before the listener is attached, so any callback from selectTab
         // finds no listener and does not push a second guides fragment.
         if (listSelected) {
            listSwitch.selectTab(1);
         }
         listSwitch.setOnSelectionChangedListener(this);
      } else {
         // For anyone else no listener is attached, so the followers list is the only content.
         listSwitch.setVisibility(View.GONE);
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_followers;
   }

   @Override
   public void onSelectionChanged(int position) {
      // Position 1 is the guides tab; every other position counts as the list.
      listSelected = position == 1;
      if (listSelected) {
         // The guides fragment is added to the back stack so the pop below brings the followers
         // list back. The same fades serve enter, exit and pop.
         getChildFragmentManager().beginTransaction()
               .setCustomAnimations(R.anim.fragment_transition_fade_in, R.anim.fragment_transition_fade_out,
                     R.anim.fragment_transition_fade_in, R.anim.fragment_transition_fade_out)
               .replace(R.id.followings_content_wrapper, new FollowersGuidesFragment())
               .addToBackStack(null).commit();
      } else {
         // Pops the most recent child transaction, which is the guides fragment pushed above.
         getChildFragmentManager().popBackStack();
      }
   }
}
