/*
 * Checks that the byte encoding used for stored videos round-trips. A file encoded with
 * FetchBlobPackage.encrypt must read back in plain, from an offset, through the DataSource that
 * LocalFileSourceFactory creates, and an offset past the end must fail to open. The encode and
 * decode helpers in FetchBlobPackage, TrackPlayerPackage, Utils and AppUtils must also agree byte
 * for byte. Each test that needs a file gets an encoded copy of PLAIN written by encryptedFile.
 */
package cn.valnevel.saas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.net.Uri;

import app.video.source.LocalFileSourceFactory;
import cn.valnevel.saas.util.AppUtils;
import cn.valnevel.saas.util.Utils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteHooksTest {

    /**
     * 32 ASCII bytes, so its UTF-8 length equals its character count. The phrase "local video"
     * inside it is what encryptedFile looks for to prove the stored copy is no longer plain.
     */
    private static final byte[] PLAIN = "0123456789 a local video's bytes".getBytes(StandardCharsets.UTF_8);

    private File encryptedFile() throws IOException {
        byte[] stored = PLAIN.clone();
        new FetchBlobPackage().encrypt(stored, 0, stored.length);
        // ISO-8859-1 maps every byte to one char, so any encoded bytes convert to a string, and
        // the phrase can only match if those bytes were left as they were.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("local video"));
        File file = new File(MainApplication.getApp().getCacheDir(), "video.bin");
        Files.write(file.toPath(), stored);
        return file;
    }

    @Test
    public void localFileSourceReadsTheDownloadBackInPlainFromAnOffset() throws Exception {
        // Collects each spec passed to onTransferStart, so the test can check that the source
        // reported exactly one start, for the spec it was opened with.
        List<DataSpec> started = new ArrayList<>();
        TransferListener listener = new TransferListener() {
            public void onTransferInitializing(DataSource source, DataSpec spec, boolean network) {
            }

            public void onTransferStart(DataSource source, DataSpec spec, boolean network) {
                started.add(spec);
            }

            public void onBytesTransferred(DataSource source, DataSpec spec, boolean network, int bytes) {
            }

            public void onTransferEnd(DataSource source, DataSpec spec, boolean network) {
            }
        };
        DataSource source = new LocalFileSourceFactory(MainApplication.getApp(), listener).createDataSource();
        DataSpec spec = new DataSpec(Uri.fromFile(encryptedFile()), 4, C.LENGTH_UNSET);

        // Opening at position 4 with an unset length must report the bytes left: 32 - 4 = 28. With
        // a 7-byte buffer the loop then reads four full chunks before END_OF_INPUT.
        assertEquals(PLAIN.length - 4, source.open(spec));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[7];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            read.write(buffer, 0, n);
        }
        source.close();
        assertEquals(new String(PLAIN, 4, PLAIN.length - 4, StandardCharsets.UTF_8), read.toString("UTF-8"));
        assertEquals(List.of(spec), started);
    }

    @Test
    public void anOffsetPastTheEndFailsToOpen() throws Exception {
        DataSource source = new LocalFileSourceFactory(MainApplication.getApp(), null).createDataSource();
        try {
            // Position 33 is one byte past the 32-byte file, so open is expected to throw an
            // IOException.
            source.open(new DataSpec(Uri.fromFile(encryptedFile()), PLAIN.length + 1, C.LENGTH_UNSET));
            fail("opened past the end");
        } catch (IOException expected) {
            // the data source's own exception
        }
    }

    @Test
    public void theHooksAndBothHelpersAgree() {
        byte[] bytes = PLAIN.clone();
        new FetchBlobPackage().encrypt(bytes, 0, bytes.length);
        byte[] viaUtils = PLAIN.clone();
        Utils.encrypt(viaUtils, 0, viaUtils.length);
        // Both encoders must turn the same input into the same bytes, so either can produce what
        // the decoders below read back.
        assertArrayEquals(bytes, viaUtils);

        byte[] decrypted = bytes.clone();
        new TrackPlayerPackage().decrypt(decrypted, 0, decrypted.length);
        assertArrayEquals(PLAIN, decrypted);
        // Decoding is split over two helpers: Utils takes bytes 2 to 31 and AppUtils takes bytes 0
        // and 1. Getting PLAIN back shows that a range can be decoded apart from the rest of the
        // array.
        Utils.decrypt(bytes, 2, bytes.length - 2);
        AppUtils.deobfuscateBytes(bytes, 0, 2);
        assertArrayEquals(PLAIN, bytes);
    }
}
