/*
 * Walks one owner's gallery on the test backend. The list is loaded, one item gets a visibility
 * and a price, and another is deleted. After each step both the view model's LiveData and the
 * backend store are checked.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserContentModelTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        backend.login("10000001");
    }

    /** The owner's gallery lists her items, makes one private at a price and deletes another. */
    @Test
    public void galleryListsSetsPriceAndDeletes() throws Exception {
        UserContentModel vm = new UserContentModel();
        vm.requestUserContent("10000001", -1, 1, 10);
        Backend.await(() -> vm.allContents.getValue() != null);
        List<String> ids = new ArrayList<>();
        for (ContentData c : vm.allContents.getValue()) {
            ids.add(c.getItemId());
        }
        // containsAll, not equals, so extra items on the account or a different order still pass.
        assertTrue(ids.containsAll(List.of("c5001", "c5002", "c5003", "c5004")));
        assertEquals(Integer.valueOf(0), vm.liveData.getValue());

        // The price goes in as the string "50" and is read back from the store as the int 50.
        vm.setSourceVisibility("c5001", 1, "50");
        Backend.await(() -> vm.getSourceVisibility().getValue() != null);
        assertEquals("c5001", vm.getSourceVisibility().getValue());
        Users.Content item = Users.of(backend.server.store).content("c5001");
        assertEquals(1, item.visibility);
        assertEquals(50, item.price);

        vm.delContent(List.of("c5002"));
        Backend.await(() -> vm.deletedIds.getValue() != null);
        assertEquals(List.of("c5002"), vm.deletedIds.getValue());
        // Checked in the store as well, since deletedIds alone would not show that the item is
        // gone from the backend.
        assertFalse(Users.of(backend.server.store).contentsOf("10000001").stream().anyMatch(c -> c.itemId.equals("c5002")));
    }
}
