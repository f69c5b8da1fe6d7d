package u.aly;

import com.umeng.analytics.h$b;

import java.io.File;
import java.io.FileInputStream;

class ji
    implements h$b
{

    final jh a;

    ji(jh jh1)
    {
        a = jh1;
    }

    public void a(File file)
    {
    }

    public boolean b(File file)
    {
        FileInputStream fileinputstream = null;
        try
        {
            byte abyte0[];
            try
            {
                fileinputstream = new FileInputStream(file);
                abyte0 = go.b(fileinputstream);
            }
            finally
            {
                go.c(fileinputstream);
            }
            abyte0 = a.f.a(abyte0);
            int i;
            if(abyte0 == null)
                i = 1;
            else
                i = jh.access$4900(a, abyte0);
            if(i == 2 && a.e.h())
                a.e.g();
            return a.i || i != 1;
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    public void c(File file)
    {
        a.e.f();
    }

}
