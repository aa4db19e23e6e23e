package selnevik.vms.staggeredview;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is flushed or
     * closed here. Any exception stops the copy and is rethrown as an unchecked exception.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size = 1024;
        try
        {
            byte[] bytes = new byte[buffer_size];
            for(;;)
            {
              int count = is.read(bytes, 0, buffer_size);
              if(count == -1)
                  break;
               os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){ throw new RuntimeException(ex); }
    }

}
