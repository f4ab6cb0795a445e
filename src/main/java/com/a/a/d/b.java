package com.a.a.d;

import com.a.a.b.r;

import java.io.IOException;

final class b
    extends r
{

    b()
    {
    }

    @Override
    public void a(a jsonreader)
        throws IOException
    {
        if (jsonreader instanceof com.a.a.b.a.f)
        {
            ((com.a.a.b.a.f)jsonreader).o();
            return;
        }
        int i = ((a) (jsonreader)).J;
        int k = i;
        if (i == 0)
        {
            k = a.access$1800(jsonreader);
        }
        if (k == 13)
        {
            jsonreader.J = 9;
            return;
        }
        if (k == 12)
        {
            jsonreader.J = 8;
            return;
        }
        if (k == 14)
        {
            jsonreader.J = 10;
            return;
        } else
        {
            throw new IllegalStateException((new StringBuilder()).append("Expected a name but was ").append(jsonreader.f()).append("  at line ").append(jsonreader.u()).append(" column ").append(jsonreader.v()).toString());
        }
    }
}
