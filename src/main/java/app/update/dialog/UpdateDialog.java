/*
 * A dialog fragment that shows an update prompt with a banner image, a title, body text and
 * download, upgrade and close buttons. Callers fill the public fields and call setForceUpdate
 * before show. onViewCreated then binds those fields to views and attaches ButtonClickListener
 * instances, which pass clicks on to the interceptor functions. The display fields are saved into
 * the instance-state bundle and read back in onCreate. The function fields cannot be saved, so
 * onCreate rebuilds them from the active controller. Views are looked up through findCachedView,
 * whose cache is cleared in onDestroyView so that a new view hierarchy never gets views from the
 * old one.
 */
package app.update.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;

import app.stats.event.AnalyticsEvent;
import app.update.controller.DismissHandler;
import app.update.controller.InterceptorHandler;
import app.update.controller.UpdateDialogController;
import app.update.ui.Updater;
import base.analytics.EventFactory;
import app.update.R;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateDialog extends AppCompatDialogFragment {
  /**
   * When set, this hides the close button, makes the dialog non-cancelable, and stops the download
   * and upgrade buttons from dismissing it.
   */
  public boolean forceUpdate;
  public boolean upgradeVisible = true;
  public String imageUrl;
  public String title;
  public String content;
  public Function1<? super UpdateDialog, Unit> dismissListener;
  public Function1<? super UpdateDialog, Boolean> downloadInterceptor;
  public Function1<? super UpdateDialog, Boolean> upgradeInterceptor;
  /**
   * downloadVisible starts false. downloadPending asks onStart to reveal the download button once
   * and to send an analytics event.
   */
  public boolean downloadVisible;
  public boolean downloadPending;
  /**
   * Maps view ids to views found in the current view hierarchy; it is created lazily.
   */
  public HashMap viewCache;

  public final UpdateDialog setForceUpdate(boolean forceUpdate) {
    // If the view already exists, the close button is updated at once. Before that, findCachedView
    // returns null and onViewCreated applies the flag instead.
    AppCompatImageView closeButton = (AppCompatImageView) findCachedView(R.id.close);
    if (closeButton != null) {
      closeButton.setVisibility(forceUpdate
              ? View.GONE : View.VISIBLE);
    }
    this.forceUpdate = forceUpdate;
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs only when the fragment is recreated. Each read falls back to the current field
    // value when its key is absent.
    if (savedInstanceState != null) {
      forceUpdate = savedInstanceState.getBoolean("updater_force_update", forceUpdate);
      upgradeVisible = savedInstanceState.getBoolean("updater_upgrade_visible", upgradeVisible);
      imageUrl = savedInstanceState.getString("updater_image_url", imageUrl);
      title = savedInstanceState.getString("updater_title", title);
      content = savedInstanceState.getString("updater_content", content);
      downloadVisible = savedInstanceState.getBoolean("updater_download_visible", downloadVisible);
      downloadPending = savedInstanceState.getBoolean("updater_download_pending", downloadPending);
      // The click handlers can't be saved, so a restored dialog is joined to the active
      // controller again, with this fragment as the host.
      if (upgradeInterceptor == null && Updater.config.dialog instanceof UpdateDialogController) {
        UpdateDialogController controller = (UpdateDialogController) Updater.config.dialog;
        // Indexes 1, 2 and 3 are the fragment-host variants, because this fragment itself is
        // passed as the host.
        dismissListener = new DismissHandler(1, controller);
        downloadInterceptor = new InterceptorHandler(2, controller, this);
        upgradeInterceptor = new InterceptorHandler(3, controller, this);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("updater_force_update", forceUpdate);
    outState.putBoolean("updater_upgrade_visible", upgradeVisible);
    outState.putString("updater_image_url", imageUrl);
    outState.putString("updater_title", title);
    outState.putString("updater_content", content);
    outState.putBoolean("updater_download_visible", downloadVisible);
    outState.putBoolean("updater_download_pending", downloadPending);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AppCompatDialog(getContext(), R.style.Base_Theme_AppCompat_Dialog_Alert_NoActionBar);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.updater_dialog_update, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Title and content are applied only when they are set; otherwise the layout's own text stays.
    if (title != null) {
      TextView titleView = (TextView) findCachedView(R.id.title);
      titleView.setText(title);
    }
    if (content != null) {
      TextView summaryView = (TextView) findCachedView(R.id.content);
      summaryView.setText(content);
    }

    ((TextView) findCachedView(R.id.button_download)).setOnClickListener(new ButtonClickListener(0,this));
    ((TextView) findCachedView(R.id.button_upgrade)).setOnClickListener(new ButtonClickListener(1,this));
    ((AppCompatImageView) findCachedView(R.id.close)).setOnClickListener(new ButtonClickListener(2,this));
    // An empty or null URL uses the bundled banner; otherwise Glide loads the URL into the image
    // view.
    if (TextUtils.isEmpty(imageUrl)) {
      ((AppCompatImageView) findCachedView(R.id.image)).setImageResource(R.drawable.updater_banner);
    } else {
      Glide.with(this).load(imageUrl)
              .into((AppCompatImageView) findCachedView(R.id.image));
    }
    TextView downloadButton = (TextView) findCachedView(R.id.button_download);
    downloadButton.setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
    TextView upgradeButton = (TextView) findCachedView(R.id.button_upgrade);
    upgradeButton.setVisibility(upgradeVisible ? View.VISIBLE : View.GONE);
    ImageView closeButton = (AppCompatImageView) findCachedView(R.id.close);
    closeButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    // This also stops the back key and outside touches from cancelling a forced dialog.
    if (forceUpdate) {
      setCancelable(false);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs on every start, but clearing downloadPending limits it to once per request. For
    // example, with pending true and visible false, it shows the button and sends one page view;
    // the next start sees pending false and does nothing.
    if (downloadPending && !downloadVisible) {
      AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("updater_page_view");
      event.put("page", "update_download_dialog");
      event.put("pkg_from", "gp");
      event.send();
      downloadVisible = true;
      downloadPending = false;
      TextView downloadButton = (TextView) findCachedView(R.id.button_download);
      if (downloadButton != null) {
        downloadButton.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cached views belong to the destroyed hierarchy, so they are dropped.
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // This runs on every dismissal, whether from a button or a cancel. The handler set by the
    // controller forwards it to the controller's own dismissListener.
    Function1<? super UpdateDialog, Unit> function1 = dismissListener;
    if (function1 != null) {
      function1.invoke(this);
    }
  }

  /** Finds a view of this dialog by id, caching the result. */
  public View findCachedView(int id){
    View cachedView;
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View v = (View) viewCache.get(id);
    // On a miss, the current view is searched. Before the view exists, or after it is destroyed,
    // null is returned and nothing is cached. A null from findViewById is stored, but a null entry
    // counts as a miss, so the lookup repeats on later calls.
    if (v == null) {
      View view = getView();
      if (view == null) {
        return null;
      }
      View rowView = view.findViewById(id);
      viewCache.put(id, rowView);
      return rowView;
    } else {
      cachedView=v;
    }
    return cachedView;
  }
}
