package app.album;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import app.account.repository.AccountRepository;
import app.call.FeedType;
import host.Backend;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.user.UserInfoActivity;
import com.galbeto.ralmenix.lib_commons.model.ContentData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserContentAdapterTest {
    @Rule
    public final Backend backend = new Backend();

    /** Private tab of a profile: a locked video shows the lock and its coin price and no play icon to a non-VIP viewer; a VIP viewer sees no lock and the play icon. */
    @Test
    public void lockedPrivateItemIsLockedOnlyForNonVipViewers() throws Exception {
        // Rahul (10000004) is not VIP
        View row = privateVideoRow("10000004");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPrice).getVisibility());
        assertEquals("50", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ivPlay).getVisibility());

        // Arjun (10000005) is VIP
        row = privateVideoRow("10000005");
        assertEquals(View.GONE, row.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPrice).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPlay).getVisibility());
    }

    /** A row that showed the locked video, bound again to an item with an empty attachment list, keeps no lock or price. */
    @Test
    public void itemWithoutAttachmentsLeavesTheRowBare() throws Exception {
        View row = privateVideoRow("10000004");
        ContentData bare = new ContentData();
        bare.attachment = new ArrayList<>();
        new UserContentAdapter().convert(new BaseViewHolder(row), bare);
        assertEquals(View.GONE, row.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPrice).getVisibility());
    }

    /** Signs in as viewer (the account refresh keeps its VIP flag), opens Priya's (10000001) private tab and returns her private video's row. */
    private View privateVideoRow(String viewer) throws Exception {
        backend.login(viewer);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AccountRepository.INSTANCE.updateUserDetail("", c));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000001").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tlContent)).getTabAt(1).select();
        Backend.await(() -> activity.getAdapter().getData().size() == 2);

        int video = -1;
        for (int i = 0; i < activity.getAdapter().getData().size(); i++) {
            if ("video".equals(((ContentData) activity.getAdapter().getData().get(i)).getAttachmentType())) {
                video = i;
            }
        }
        RecyclerView list = activity.findViewById(R.id.rvContent);
        RecyclerView.Adapter adapter = activity.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(video));
        adapter.bindViewHolder(holder, video);
        return holder.itemView;
    }
}
