/*
 * Routes clicks from the interest-picking screen's back, skip and submit views to the
 * UserInterestingActivity held in target, choosing the action by the type code fixed at
 * construction. Type 0 goes back. Type 1 closes the screen in edit mode, and otherwise opens the
 * avatar page and reports a skip event. Type 2 joins the mapped values of the selected interest
 * keys into one comma-separated string. It then either posts that string on the event bus and
 * closes (edit mode) or sends it to the profile view model and reports the count. Any other type
 * throws.
 */
package com.galbeto.ralmenix.internal.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.viewmodel.ProfileUpdateViewModel;
import analytics.EventTracker;
import eventbus.EventBusHelper;
import app.event.ChooseInterestsEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ToolbarClickListener
  implements View.OnClickListener
{
  public final int type;
  public final Object target;
  
  public ToolbarClickListener(int paramInt, Object paramObject)
  {
    this.type = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.type)
    {
    default: 
      throw null;
    case 0: 
      ((UserInterestingActivity)this.target).onBackPressed();
      return;
    case 1: 
      // Edit mode is reached from an existing profile, so skipping only closes the screen instead
      // of moving on to the avatar step.
      if (UserInterestingActivity.isEditModeOf((UserInterestingActivity)this.target))
      {
        ((UserInterestingActivity)this.target).finish();
        return;
      }
      Activity localActivity = (UserInterestingActivity)this.target;
      localActivity.startActivity(new Intent(localActivity, UserAvatarActivity.class));
      new EventTracker("inters_skip").report();
      return;
    case 2: 
      // An empty selection makes submit do nothing.
      if (((UserInterestingActivity)this.target).selectedInterests.size() != 0)
      {
        UserInterestingActivity activity = (UserInterestingActivity)this.target;
        LinkedHashMap localMap = (LinkedHashMap)activity.interestMap.getValue();
        String str;
        // If the interest map is unavailable, str stays null and submit does nothing.
        if (localMap != null)
        {
          StringBuilder localBuilder = new StringBuilder();
          Iterator localIterator = activity.selectedInterests.iterator();
          while (localIterator.hasNext()) {
            // Each selected key is mapped to its value and followed by a comma, e.g. keys a and b
            // with a→Music and b→Art build "Music,Art,".
            localBuilder.append((String)localMap.get((String)localIterator.next()) + ",");
          }
          // The check at 49 guarantees at least one appended comma, so removing the last character
          // turns "Music,Art," into "Music,Art".
          localBuilder.deleteCharAt(localBuilder.length() - 1);
          str = localBuilder.toString();
        }
        else
        {
          str = null;
        }
        if (str != null)
        {
          if (((UserInterestingActivity)this.target).isEditMode())
          {
            EventBusHelper.bus.post(new ChooseInterestsEvent(str));
            ((UserInterestingActivity)this.target).finish();
          }
          else
          {
            ProfileUpdateViewModel localModel = ((UserInterestingActivity)this.target).updateModel;
            // The mask marks every argument except the interests as defaulted
            localModel.updateUserInfo(null, null, null, null, str, null, null, null, null, null, null, null, null, null,
                null);
            EventTracker localTracker = new EventTracker("inters_next");
            // Reports how many interests were chosen, e.g. "3" for three selected tags.
            localTracker.put("interest", String.valueOf(((UserInterestingActivity)this.target).selectedInterests.size()));
            localTracker.report();
          }
        }
      }
      return;
    }
  }
}
