/*
 * Overrides u.a(a) to move a reader from one state code to another. A reader of type h is handed
 * to its own o() and the method returns; for any other reader the code in field i is remapped, and
 * any code outside the three accepted ones ends in an exception.
 */
package com.a.a.d;

import com.a.a.b.a.h;
import com.a.a.b.u;

final class b extends u {
    b() {
    }

    // Turns a pending property name into a value so it can be read as one.
    @Override
    public void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int i = reader.i;
        // When i is 0, the code is taken from a.access$200 before it is mapped.
        if (i == 0) {
            i = a.access$200(reader);
        }
        if (i == 13) {
            reader.i = 9;
        } else if (i == 12) {
            reader.i = 8;
        } else if (i == 14) {
            reader.i = 10;
        } else {
            // Any code other than 12, 13 or 14 fails with an IllegalStateException whose message
            // appends f(), v(), w() and q() of the reader after their labels.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Expected a name but was ");
            stringBuilder.append(reader.f());
            stringBuilder.append("  at line ");
            stringBuilder.append(reader.v());
            stringBuilder.append(" column ");
            stringBuilder.append(reader.w());
            stringBuilder.append(" path ");
            stringBuilder.append(reader.q());
            throw new IllegalStateException(stringBuilder.toString());
        }
    }
}
