/*
 * Shows a settings menu in which each row does something when tapped: three rows push another
 * fragment through the callback ancestor, one copies the version label to the clipboard, and the
 * others start an activity, open a web page or ask for confirmation before logging out. The
 * companion binding class sets textViewVersion and wires every click method. onViewCreated fills
 * the label, so it expects that binding to have set the field by then.
 */
package com.brivato.elfdroid.feature.mysettings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.accountsettings.AccountSettingsFragment;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.profile.EmailNotificationFragment;
import com.brivato.elfdroid.ui.fragments.profile.MainProfileFragment;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class MySettingsFragment extends BaseFragment {
  @BindView(R.id.textViewVersion)
  TextView textViewVersion;

  public static MySettingsFragment newInstance() {
    return new MySettingsFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my_settings;
  }

  @Override
  protected ToolbarConfig getToolbarConfig() {
    return new ToolbarConfig(false, "My Settings");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The label becomes the prefix plus the versionName string resource. onClickVersion copies
    // this whole text, so the clipboard also gets the "Version: " prefix.
    textViewVersion.setText("Version: " + getString(R.string.versionName));
  }

  @OnClick(R.id.textViewProfileDetails)
  void onClickProfileDetails() {
    // Each navigation row builds a new fragment instance and hands it to the ancestor's
    // showFragment. The ancestor decides how it is shown.
    getCallbackAncestor()
        .showFragment(MainProfileFragment.newInstance(), true);
  }

  @OnClick(R.id.textViewAccountSettings)
  void onClickAccountSettings() {
    getCallbackAncestor()
        .showFragment(AccountSettingsFragment.newInstance(), true);
  }

  @OnClick(R.id.textViewNotificationPreferences)
  void onClickNotificationPreferences() {
    getCallbackAncestor()
        .showFragment(EmailNotificationFragment.newInstance(), true);
  }

  @OnClick(R.id.textViewVersion)
  void onClickVersion() {
    // requireContext throws IllegalStateException if the fragment is no longer attached. The Toast
    // below uses getContext, which returns null in that case instead.
    final ClipboardManager clipboard = (ClipboardManager)
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
    // "version" is only the clip's label. The copied text is whatever the version TextView
    // currently displays.
    ClipData clip = ClipData.newPlainText("version", textViewVersion.getText());
    clipboard.setPrimaryClip(clip);
    Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
  }

  @OnClick(R.id.textViewNeedHelp)
  void onClickNeedHelp() {
    startActivity(new Intent(getContext(), NeedHelpActivity.class));
  }

  @OnClick(R.id.textViewGoToWebsite)
  void onClickGoToWebsite() {
    // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW for
    // this link. Unlike the privacy row, nothing here catches that.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://www.app.example/auth/login/"));
    startActivity(intent);
  }

  @OnClick(R.id.textViewLogOut)
  void onClickLogOut() {
    // logOut matches the (dialog, which) click-listener shape, so the actual logout is deferred
    // until DialogHelper calls it back. The title argument is null.
    DialogHelper.showConfirmDialog(getContext(), null, "Are you sure you want to log out?", R.string.logout,
        this::logOut);
  }

  @OnClick(R.id.textViewPrivacyPolicy)
  void onClickPrivacyPolicy() {
    // ViewUtils.openUrl is given a failure message to use if the page cannot be opened.
    ViewUtils.openUrl(
        getContext(), "https://www.app.example/privacy/", "Failed to open Privacy Policy");
  }

  /**
   * Both parameters are ignored. requireActivity throws if the fragment is detached by the time
   * the dialog button fires.
   */
  private void logOut(DialogInterface dialog, int which) {
    BaseActivity.logout(requireActivity());
  }
}
