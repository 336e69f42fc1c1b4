/*
 * Checks Data payloads of three kinds, bytes, files and streams, across a parcel, along with their
 * null-argument checks. Each parceled case uses Parcels.roundTrip or a hand-built parcel and
 * closes the writer's descriptor before reading. It then compares the copy's type, id, size, path,
 * uri and content with the source. The stream cases confirm that an InputStream is pumped fully
 * into a pipe and that a pipe's read end keeps its content.
 */
package com.huawei.hms.nearby.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.nearby.Parcels;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * The content has a fixed, known length, so the size and byte checks can compare against it.
     */
    private static final byte[] CONTENT = "nearby payload".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] readAll(ParcelFileDescriptor descriptor) throws IOException {
        // AutoCloseInputStream closes the descriptor along with the stream when the try block
        // ends.
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
            return in.readAllBytes();
        }
    }

    private java.io.File newFile() throws IOException {
        // The file name is fixed, so each test may call newFile only once; TemporaryFolder throws
        // if the file already exists.
        java.io.File file = folder.newFile("payload.bin");
        Files.write(file.toPath(), CONTENT);
        return file;
    }

    @Test
    public void bytesCrossParcel() {
        Data data = Data.fromBytes(CONTENT);
        Data back = Parcels.roundTrip(data, Data.CREATOR);

        assertEquals(Data.Type.BYTES, back.getType());
        // The id is parceled as well, so the copy keeps the original's id instead of getting a new
        // one.
        assertEquals(data.getId(), back.getId());
        assertArrayEquals(CONTENT, back.asBytes());
    }

    @Test
    public void javaFileCrossesParcelWithSizePathAndUri() throws IOException {
        java.io.File file = newFile();
        Data data = Data.fromFile(file);
        assertEquals(CONTENT.length, data.asFile().getSize());
        data.asFile().setUri(Uri.parse("content://files/payload"));

        Data back = Parcels.roundTrip(data, Data.CREATOR, data.asFile().asParcelFileDescriptor());

        assertEquals(Data.Type.FILE, back.getType());
        assertEquals(CONTENT.length, back.asFile().getSize());
        assertEquals(file.getCanonicalPath(), back.asFile().asJavaFile().getPath());
        assertEquals(Uri.parse("content://files/payload"), back.asFile().asUri());
        assertArrayEquals(CONTENT, readAll(back.asFile().asParcelFileDescriptor()));
    }

    @Test
    public void descriptorFileCrossesParcelWithoutUri() throws IOException {
        java.io.File file = newFile();
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        Data data = Data.fromFile(pfd);
        // A Data built from a descriptor names its file through /proc/self/fd/ and the descriptor
        // number, yet the parceled copy reports the real canonical path.
        assertEquals("/proc/self/fd/" + pfd.getFd(), data.asFile().asJavaFile().getPath());

        // A further item follows the payload, as in a parcel that holds several.
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.writeString("next");
        pfd.close();
        parcel.setDataPosition(0);
        Data back = Data.CREATOR.createFromParcel(parcel);

        assertEquals(CONTENT.length, back.asFile().getSize());
        assertEquals(file.getCanonicalPath(), back.asFile().asJavaFile().getPath());
        // No uri was set on the descriptor-built file, so none comes back.
        assertNull(back.asFile().asUri());
        // Reading "next" shows that createFromParcel consumed exactly what writeToParcel wrote, no
        // more and no less.
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }

    @Test
    public void inputStreamIsPumpedThroughPipe() throws IOException, InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        // The stream counts down the latch when read reports end of data, so the test can tell
        // when the pump has drained it.
        InputStream input = new ByteArrayInputStream(CONTENT) {
            @Override
            public synchronized int read(byte[] buffer, int offset, int length) {
                int count = super.read(buffer, offset, length);
                if (count < 0) {
                    drained.countDown();
                }
                return count;
            }
        };
        Data data = Data.fromStream(input);
        Data back = Parcels.roundTrip(data, Data.CREATOR, data.asStream().asParcelFileDescriptor());
        // Robolectric's pipe is a file, so a read does not wait for the pump as a real pipe's would.
        assertTrue(drained.await(5, TimeUnit.SECONDS));

        assertEquals(Data.Type.STREAM, back.getType());
        assertArrayEquals(CONTENT, back.asStream().asInputStream().readAllBytes());
    }

    @Test
    public void descriptorStreamCrossesParcel() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        // Closing the write end after writing gives the reader end of data, so readAll stops after
        // the content.
        try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
            out.write(CONTENT);
        }
        // The read end is closed as the writer side after parceling, yet the copy's own descriptor
        // still yields the content.
        Data back = Parcels.roundTrip(Data.fromStream(pipe[0]), Data.CREATOR, pipe[0]);

        assertArrayEquals(CONTENT, readAll(back.asStream().asParcelFileDescriptor()));
    }

    @Test
    public void nullArgumentsAndMissingFileAreRefused() {
        // fromBytes refuses null with a message that names the BYTES type; the other factories
        // also refuse null, but their messages are not checked.
        assertEquals("Bytes is null, failed to create Data.BYTES",
            assertThrows(NullPointerException.class, () -> Data.fromBytes(null)).getMessage());
        assertThrows(NullPointerException.class, () -> Data.fromFile((java.io.File) null));
        assertThrows(NullPointerException.class, () -> Data.fromFile((ParcelFileDescriptor) null));
        assertThrows(NullPointerException.class, () -> Data.fromStream((InputStream) null));
        assertThrows(NullPointerException.class, () -> Data.fromStream((ParcelFileDescriptor) null));
        // A file path that does not exist fails at creation with FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> Data.fromFile(new java.io.File(folder.getRoot(), "missing")));
    }
}
