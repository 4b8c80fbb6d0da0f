/*
 * Shows the update dialog for an activity or fragment host and routes the dialog's callbacks back
 * to the listeners held here. show copies the title, banner and content from UpdateInfo into a new
 * dialog. It then attaches a dismiss handler and two button interceptors, applies the force flag
 * and shows the dialog under the tag "update_dialog". The handler indexes depend on the host type:
 * an activity gets 0, 0 and 1, and a fragment gets 1, 2 and 3, so each interceptor obtains its
 * Context the right way.
 */
package app.update.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.update.dialog.UpdateDialog;
import app.update.model.UpdateInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateDialogController implements app.update.api.UpdateDialog {
  public app.update.api.UpdateDialog.ClickListener clickCallback;
  public Function1<? super app.update.api.UpdateDialog, Unit> dismissListener;

  /**
   * InterceptorHandler uses this to read the current callback at click time.
   */
  public static final app.update.api.UpdateDialog.ClickListener getClickCallback(UpdateDialogController controller) {
    return controller.clickCallback;
  }

  @Override
  public void setListener(app.update.api.UpdateDialog.ClickListener listener) {
    clickCallback = listener;
  }

  @Override
  public void show(Object context, UpdateInfo updateInfo) {
    // FragmentActivity is tested first. A fragment host uses its child fragment manager, which
    // ties the dialog to the fragment's lifecycle.
    if (context instanceof FragmentActivity) {
      UpdateDialog dialog = new UpdateDialog();
      dialog.title = updateInfo.title;
      dialog.imageUrl = updateInfo.bannerUrl;
      dialog.content = updateInfo.content;
      dialog.dismissListener = new DismissHandler(0,this);
      dialog.downloadInterceptor = new InterceptorHandler(0, this, context);
      dialog.upgradeInterceptor = new InterceptorHandler(1,this, context);
      dialog.setForceUpdate(updateInfo.forceUpdate);
      dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "update_dialog");
    } else if (context instanceof Fragment) {
      UpdateDialog dialog = new UpdateDialog();
      dialog.title = updateInfo.title;
      dialog.imageUrl = updateInfo.bannerUrl;
      dialog.content = updateInfo.content;
      dialog.dismissListener = new DismissHandler(1,this);
      dialog.downloadInterceptor = new InterceptorHandler(2,this, context);
      dialog.upgradeInterceptor = new InterceptorHandler(3,this, context);
      dialog.setForceUpdate(updateInfo.forceUpdate);
      dialog.show(((Fragment) context).getChildFragmentManager(), "update_dialog");
    } else {
      // Any other host, including null, throws.
      throw new IllegalStateException("context is not FragmentActivity");
    }
  }

}
