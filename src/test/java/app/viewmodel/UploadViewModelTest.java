/*
 * Uploads avatars picked as LocalMedia. A tiny file must end up as the account's avatar both on
 * the backend and in stored preferences. A file at the size limit must be refused with two
 * messages before any upload, and each case uses its own view model so their results cannot mix.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.repository.AccountRepository;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadViewModelTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        backend.login("10000004");
    }

    /**
     * Wraps a file as picked media; the size comes from the file itself, so the view model's size
     * check sees the real length.
     */
    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        media.setSize(file.length());
        return media;
    }

    /** A picked avatar under 2 MiB becomes the account's avatar; a bigger one without a small copy is refused. */
    @Test
    public void avatarUploadsUnderTheSizeLimitOnly() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File small = new File(dir, "avatar.jpg");
        Files.write(small.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        UploadViewModel vm = new UploadViewModel();
        vm.uploadAvatar(media(small));
        Backend.await(() -> vm.avatarUrl.getValue() != null);
        String url = vm.avatarUrl.getValue();
        assertTrue(url.endsWith(Users.of(backend.server.store).byUid("10000004").avatarUrl));
        assertEquals(url, AccountRepository.INSTANCE.getPreferences().loadUserInfo().getAvatarUrl());

        File big = new File(dir, "big.jpg");
        // setLength gives a file of exactly 2 × 1024 × 1024 = 2,097,152 bytes, which is not under
        // the 2 MiB limit.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(2 * 1024 * 1024);
        }
        UploadViewModel refused = new UploadViewModel();
        List<String> messages = new ArrayList<>();
        // observeForever records every value in order, with no lifecycle owner needed.
        refused.liveData.observeForever(messages::add);
        refused.uploadAvatar(media(big));
        // Asserted with no wait, so both messages must be posted synchronously inside
        // uploadAvatar.
        assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.file_size_too_large), "pic error"), messages);
        assertNull(refused.avatarUrl.getValue());
    }
}
