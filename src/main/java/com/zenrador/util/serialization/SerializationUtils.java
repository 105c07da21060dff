package com.zenrador.util.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SerializationUtils {
    /**
     * <p>Deserializes an <code>Object</code> from the specified stream.</p>
     * <p/>
     * <p>The stream will be closed once the object is read.</p>
     * <p/>
     * <p>The stream passed in is not buffered internally within this method.
     * This is the responsibility of your application if desired.</p>
     *
     * @param inputStream the serialized object input stream, must not be null
     * @return the deserialized object
     * @throws IllegalArgumentException if <code>inputStream</code> is <code>null</code>
     * @throws SerializationException   (runtime) if the serialization fails
     */
    public static Object deserialize(InputStream inputStream) {
        if( inputStream == null ) {
            throw new IllegalArgumentException("The InputStream must not be null");
        } else {
            ObjectInputStream in = null;

            // Every checked failure is rethrown unchecked as SerializationException.
            try {
                in = new ObjectInputStream( inputStream );
                Object result = in.readObject();
                return result;
            } catch( ClassNotFoundException e ) {
                throw new SerializationException( e );
            } catch( IOException e ) {
                throw new SerializationException( e );
            } finally {
                // The ObjectInputStream is closed in all cases, which also closes the caller's
                // stream. An exception from that close is dropped, so it cannot hide the result or
                // the original error.
                try {
                    if( in != null ) {
                        in.close();
                    }
                } catch( IOException ignored ) {
                    ;
                }

            }
        }
    }

    /**
     * <p>Serializes the given object and deserializes it back, producing a copy.</p>
     *
     * @param serializedObject the object to copy
     * @return the deserialized copy
     * @throws SerializationException   (runtime) if the serialization fails
     */
    public static Object deserialize(Serializable serializedObject) {
        // This is a deep copy through a full byte round trip. Every object reachable from the
        // argument must be Serializable, or the copy fails with SerializationException.
        return deserialize( serializeToBytes( serializedObject ) );
    }

    /**
     * <p>Deserializes a single <code>Object</code> from an array of bytes.</p>
     *
     * @param objectData the serialized object, must not be null
     * @return the deserialized object
     * @throws IllegalArgumentException if <code>objectData</code> is <code>null</code>
     * @throws SerializationException   (runtime) if the serialization fails
     */
    public static Object deserialize(byte[] objectData) {
        if( objectData == null ) {
            throw new IllegalArgumentException( "The byte[] must not be null" );
        } else {
            // A byte array stream needs no real closing, so the close done by
            // deserialize(InputStream) costs nothing here.
            ByteArrayInputStream bais = new ByteArrayInputStream( objectData );
            return deserialize( bais );
        }
    }

    /**
     * <p>Serializes an <code>Object</code> to the specified stream.</p>
     * <p/>
     * <p>The stream will be closed once the object is written.</p>
     * <p/>
     * <p>The stream passed in is not buffered internally within this method.
     * This is the responsibility of your application if desired.</p>
     *
     * @param obj          the object to serialize to bytes, may be null
     * @param outputStream the stream to write to, must not be null
     * @throws IllegalArgumentException if <code>outputStream</code> is <code>null</code>
     * @throws SerializationException   (runtime) if the serialization fails
     */
    public static void serialize(Serializable obj, OutputStream outputStream) {
        if( outputStream == null ) {
            throw new IllegalArgumentException("The OutputStream must not be null");
        } else {
            ObjectOutputStream out = null;

            try {
                // The ObjectOutputStream writes a stream header as soon as it is built, so even a
                // failed writeObject can leave bytes in the target.
                out = new ObjectOutputStream( outputStream );
                out.writeObject( obj );
                out.flush();
            } catch( IOException e ) {
                throw new SerializationException( e );
            } finally {
                // The buffered object data was flushed into the target above. Closing also closes
                // the caller's stream. An exception from that close is dropped.
                try {
                    if( out != null ) {
                        out.close();
                    }
                } catch( IOException ignored ) {
                    ;
                }

            }
        }
    }

    /**
     * <p>Serializes an <code>Object</code> to a byte array for
     * storage/serialization.</p>
     *
     * @param obj the object to serialize to bytes
     * @return a byte[] with the converted Serializable
     * @throws SerializationException (runtime) if the serialization fails
     */
    public static byte[] serializeToBytes(Serializable obj) {
        // 512 bytes is only the starting capacity, and the buffer grows for larger objects. A null
        // object is written as a null reference and gives a small, non-empty array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 512 );
        serialize( obj, baos );
        return baos.toByteArray();
    }

}
