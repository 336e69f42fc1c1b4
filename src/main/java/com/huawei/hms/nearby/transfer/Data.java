package com.huawei.hms.nearby.transfer;

import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.huawei.hms.nearby.IoUtils;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class Data for transferring.
 *
 */
public class Data implements Parcelable {
    private static final String TAG = "Data";
    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {

        @Override
        public Data createFromParcel(Parcel source) {
            return new Data(source);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
    /**
     * Up to 8 pipe-pump threads, with no queue: a SynchronousQueue hands work straight to a
     * thread, and idle threads exit after 60 s.
     */
    private static ThreadPoolExecutor threadPool =
        new ThreadPoolExecutor(0, 8, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new NamedThreadFactory("nearby_transfer_data_parcel"));
    private static Object poolLock = new Object();
    private long id;
    private @Type
    int type;
    private byte[] bytes;
    private File file;
    private Stream stream;

    private Data(long id, int type, File file, byte[] bytes, Stream stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
        this.stream = stream;
    }

    /**
     * Fields are read back in writeToParcel order: id, type, then a payload that depends on the
     * type. If a FILE or STREAM payload cannot be read, the object stays with a null file or
     * stream instead of failing.
     */
    protected Data(Parcel in) {
        this(0, 0, null, null, null);
        id = in.readLong();
        type = in.readInt();
        if (type == Type.BYTES) {
            bytes = in.createByteArray();
        } else if (type == Type.FILE) {
            try {
                ParcelFileDescriptor parcelDescriptor = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
                java.io.File javaFile = new java.io.File(in.readString());
                file = new File(javaFile, parcelDescriptor, parcelDescriptor.getStatSize());
                // The writer always writes this string; it is null when the file had no uri.
                String uriString = in.readString();
                if (uriString != null) {
                    file.setUri(Uri.parse(uriString));
                } else {
                    Logger.debug(TAG, "uri string is null");
                }
            } catch (BadParcelableException | NullPointerException e) {
                Logger.error(TAG, "fail to deserialize file data.");
            }
        } else {
            try {
                ParcelFileDescriptor pfd = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
                stream = new Stream(pfd, null);
            } catch (BadParcelableException e) {
                Logger.error(TAG, "fail to deserialize stream data.");
            }
        }
        Logger.info(TAG, "data deserialize success");
    }

    private static long randomId() {
        // Only the top 64 bits of a random UUID are used, so ids are random but not guaranteed
        // unique.
        return UUID.randomUUID().getMostSignificantBits();
    }

    /**
     * Create a file data.
     *
     * @param file file data object.
     * @param id   id for this data.
     * @return a File data.
     */
    public static Data newFileData(File file, long id) {
        return new Data(id, Type.FILE, file, null, null);
    }

    /**
     * Create a stream data.
     *
     * @param stream stream data object.
     * @param id     id for this data.
     * @return a stream data.
     */
    public static Data newStreamData(Stream stream, long id) {
        // Stream data also carries a one-byte array, so asBytes() returns a single zero byte for
        // streams instead of an empty array.
        return new Data(id, Type.STREAM, null, new byte[1], stream);
    }

    /**
     * Create a bytes data.
     *
     * @param bytes input bytes.
     * @param id    id for this data.
     * @return a bytes data.
     */
    public static Data newBytesData(byte[] bytes, long id) {
        return new Data(id, Type.BYTES, null, bytes, null);
    }

    private static ParcelFileDescriptor createPipeFrom(final InputStream inputStream)
        throws IOException, RejectedExecutionException, NullPointerException {
        if (inputStream == null) {
            return null;
        }
        // Pipe the InputStream into a ParcelFileDescriptor using a worker thread; the input stream
        // itself is not closed here.
        synchronized (poolLock) {
            // Checked under poolLock so two callers cannot both pass when only one thread slot is
            // left. This fails fast instead of relying on the executor's rejection.
            if (threadPool.getActiveCount() == threadPool.getMaximumPoolSize()) {
                Logger.error(TAG, "all thread has been occupied. ");
                throw new RejectedExecutionException("all thread has been occupied");
            }

            final ParcelFileDescriptor[] descriptors = ParcelFileDescriptor.createPipe();
            // The write end is closed by the worker when input ends, which gives the reader on
            // descriptors[0] end-of-file.
            final OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptors[1]);
            try {
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buffer = new byte[512];
                        try {
                            int readLen = 0;
                            // A read of 0 also stops the copy, not only -1.
                            while ((readLen = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, readLen);
                                outputStream.flush();
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "outstream write error.");
                        } catch (IllegalStateException e) {
                            Logger.error(TAG, "IllegalStateException when read inputstream");
                        } finally {
                            IoUtils.closeQuietly(outputStream);
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                // If no worker started, both pipe ends are closed so that no descriptor leaks
                // before the exception is rethrown.
                IoUtils.closeQuietly(descriptors[0], descriptors[1]);
                throw e;
            } catch (NullPointerException e) {
                IoUtils.closeQuietly(descriptors[0], descriptors[1]);
                throw e;
            }
            return descriptors[0];
        }
    }

    /**
     * Create a Bytes data for BYTES transferring.
     *
     * @param bytes The input byte stream of the data.
     */
    public static Data fromBytes(byte[] bytes) {
        Preconditions.checkNotNull(bytes, "Bytes is null, failed to create Data.BYTES");
        return newBytesData(bytes, randomId());
    }

    /**
     * Create a Data object for FILE transferring.
     *
     * @param pfd The ParcelFileDescriptor pointing to the file to be sent.
     */
    public static Data fromFile(ParcelFileDescriptor pfd) {
        Preconditions.checkNotNull(pfd, "Parcel file descriptor is null, failed to create Data.FILE");
        return newFileData(File.fromDescriptor(pfd), randomId());
    }

    /**
     * Create a File data  object for FILE transferring.
     *
     * @param javaFile  the java File pointing to the file to be sent.
     * @throws FileNotFoundException if the given file does not exist.
     */
    public static Data fromFile(java.io.File javaFile) throws FileNotFoundException {
        Preconditions.checkNotNull(javaFile, "Java file is null, failed to create Data.FILE");
        File file = File.open(javaFile, javaFile.length());
        // Fails early if no descriptor is held, rather than when the data is sent.
        Preconditions.checkNotNull(file.asParcelFileDescriptor(), "failed to create Data.file");
        return newFileData(file, randomId());
    }

    /**
     * Create a stream data object for STREAM transferring.
     *
     * @param pfd The ParcelFileDescriptor pointing to the stream to be sent.
     */
    public static Data fromStream(ParcelFileDescriptor pfd) {
        Preconditions.checkNotNull(pfd, "Parcel file descriptor is null, failed to create Data.STREAM");
        return newStreamData(Stream.ofDescriptor(pfd), randomId());
    }

    /**
     * Create a stream data object for STREAM transferring.
     *
     * @param inputStream in coming stream data.
     */
    public static Data fromStream(InputStream inputStream) {
        Preconditions.checkNotNull(inputStream, "Input stream is null, failed to create Data.STREAM");
        Stream stream = Stream.ofInputStream(inputStream);
        // The Stream constructor swallows pipe errors and leaves the descriptor null; this check
        // turns that into a failure here.
        Preconditions.checkNotNull(stream.asParcelFileDescriptor(), "failed to create Data.STREAM");
        return newStreamData(stream, randomId());
    }

    /**
     * Get the value of the corresponding Data of BYTES type.
     *
     * @return bytes data of the Data.
     */
    public byte[] asBytes() {
        if (bytes == null) {
            return new byte[0];
        }
        // A defensive copy, so callers cannot change the held bytes.
        byte[] result = new byte[bytes.length];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        return result;
    }

    /**
     * Reads the file from the Data object if the data is a File type.
     *
     * @return file from the input Data object.
     */
    public File asFile() {
        return file;
    }

    /**
     * Reads the stream from the Data object if the data is a Stream type.
     *
     * @return stream from the input Data object if the data is a Stream type.
     */
    public Stream asStream() {
        return stream;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get id for this data.
     *
     * @return a long id.
     */
    public long getId() {
        return id;
    }

    /**
     * Get a int to interpret the Data type.
     *
     * @return the input Data's type.
     * @see Type
     */
    public @Type
    int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Preconditions.checkNotNull(dest);

        dest.writeLong(id);
        dest.writeInt(type);
        if (type == Type.BYTES) {
            dest.writeByteArray(this.bytes);
        } else if (type == Type.FILE) {
            try {
                dest.writeParcelable(file.parcelDescriptor, flags);
                // The path is written only after the descriptor. If resolving it throws, a null
                // path is written instead, which the reader takes as a failed file.
                String path = file.javaFile.getCanonicalPath();
                dest.writeString(path);
                // A null uri is written as a null string, so the fields after it stay in place.
                if (file.uri != null) {
                    Logger.debug(TAG, "mFile.uri is " + file.uri.toString());
                    dest.writeString(file.uri.toString());
                } else {
                    Logger.debug(TAG, "mFile.uri is null");
                    dest.writeString(null);
                }
            } catch (IOException | SecurityException e) {
                Logger.error(TAG, "fail to serialize data.");
                dest.writeString(null);
                return;
            }
        } else {
            dest.writeParcelable(stream.descriptor, flags);
        }
        Logger.info(TAG, "data serialize success");
    }

    /**
     * Data types.
     */
    public @interface Type {
        /**
         * FILE type.
         */
        int FILE = 1;

        /**
         * BYTES type.
         */
        int BYTES = 2;

        /**
         * STREAM type.
         */
        int STREAM = 3;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private static UncaughtLogger uncaughtHandler = new UncaughtLogger();

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        NamedThreadFactory(String tag) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread()
                .getThreadGroup();
            String threadName;
            if (tag == null || tag.isEmpty()) {
                threadName = "pool";
            } else {
                threadName = tag;
            }
            // For example, the first factory names threads
            // "nearby_transfer_data_parcel-1-thread-1", "-2" and so on.
            namePrefix = threadName + "-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // Thread stack size 0 lets the VM choose. Threads are forced to non-daemon, and
            // uncaught errors are logged instead of going to the default handler.
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            thread.setUncaughtExceptionHandler(uncaughtHandler);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }

        private static class UncaughtLogger implements Thread.UncaughtExceptionHandler {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Logger.error(TAG, "new thread exception: " + thread.getName() + ", " + throwable.getMessage());
            }
        }
    }

    public static class File {
        private ParcelFileDescriptor parcelDescriptor;
        private java.io.File javaFile;
        private long size;
        private Uri uri;

        private File(java.io.File javaFile, ParcelFileDescriptor parcelDescriptor, long size) {
            this.javaFile = javaFile;
            this.parcelDescriptor = parcelDescriptor;
            this.size = size;
        }

        public static File open(java.io.File javaFile, long length) throws FileNotFoundException {
            ParcelFileDescriptor parcelDescriptor =
                ParcelFileDescriptor.open(javaFile, ParcelFileDescriptor.MODE_READ_ONLY);
            return new File(javaFile, parcelDescriptor, length);
        }

        private static File fromDescriptor(ParcelFileDescriptor parcelDescriptor) {
            // Points at this process's own descriptor path, because a descriptor alone has no file
            // path.
            java.io.File javaFile = new java.io.File("/proc/self/fd/" + parcelDescriptor.getFd());
            return new File(javaFile, parcelDescriptor, parcelDescriptor.getStatSize());
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        /**
         * asJavaFile
         *
         * @return java one
         * @Deprecated use the uri or the parcel file descriptor instead
         */
        @Deprecated
        public java.io.File asJavaFile() {
            return javaFile;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return parcelDescriptor;
        }

        public Uri asUri() {
            return uri;
        }

        public long getSize() {
            return size;
        }
    }

    public static class Stream {
        private ParcelFileDescriptor descriptor;
        private InputStream inputStream;

        /**
         * Exactly one of the descriptor and the input stream should be given; the other is derived
         * from it. Passing both or neither only logs, and the given values stay as they are.
         */
        private Stream(ParcelFileDescriptor descriptor, InputStream inputStream) {
            this.inputStream = inputStream;
            this.descriptor = descriptor;
            if (this.descriptor == null && this.inputStream != null) {
                try {
                    Logger.info(TAG, "start init mParcelFileDescriptor:");
                    this.descriptor = createPipeFrom(this.inputStream);
                } catch (IOException e) {
                    Logger.error(TAG, "fail to trans inputstream as IOException occurs.");
                } catch (Throwable e) {
                    Logger.error(TAG, "fail to trans inputstream as thread execute exception occurs.");
                }
            } else if (this.inputStream == null && this.descriptor != null) {
                // Closing this input stream also closes the descriptor.
                this.inputStream = new ParcelFileDescriptor.AutoCloseInputStream(this.descriptor);
            } else {
                Logger.error(TAG, "create stream error, param is in valid");
            }
        }

        public static Stream ofDescriptor(ParcelFileDescriptor pfd) {
            return new Stream(pfd, null);
        }

        public static Stream ofInputStream(InputStream inputStream) {
            return new Stream(null, inputStream);
        }

        public InputStream asInputStream() {
            return inputStream;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return descriptor;
        }
    }
}
