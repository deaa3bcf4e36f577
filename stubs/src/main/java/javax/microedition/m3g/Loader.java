// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Adler32;
import java.util.zip.Inflater;

/**
 * Reads the M3G file format (identifier, then sections of objects, zlib or plain, Adler-32
 * checked) for the object types the placeholder scenes hold: header, AnimationController,
 * AnimationTrack, Background, Camera, Group and World. Other types and external references are
 * refused with an IOException.
 */
public class Loader {
    private static final byte[] IDENTIFIER = {(byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};

    private final Vector objects = new Vector();
    private final Vector referenced = new Vector();
    private byte[] data;
    private int pos;

    private Loader() {
    }

    /** Loads a resource by name and returns the objects that no other object references. */
    public static Object3D[] load(final String name) throws IOException {
        final InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("not found: " + name);
        }
        final DataInputStream file = new DataInputStream(in);
        final byte[] head = new byte[12];
        file.readFully(head);
        for (int i = 0; i < 12; ++i) {
            if (head[i] != IDENTIFIER[i]) {
                throw new IOException("not an M3G file: " + name);
            }
        }
        final Loader loader = new Loader();
        loader.objects.addElement(new Object()); // index 0 is null; the header object is index 1
        final byte[] fields = new byte[9];
        while (file.read(fields, 0, 1) == 1) {
            file.readFully(fields, 1, 8);
            loader.data = fields;
            loader.pos = 1;
            final byte[] section = new byte[loader.u32() - 13];
            final int length = loader.u32();
            file.readFully(section);
            final Adler32 adler = new Adler32();
            adler.update(fields);
            adler.update(section);
            loader.data = new byte[4];
            file.readFully(loader.data);
            loader.pos = 0;
            if (loader.u32() != (int) adler.getValue()) {
                throw new IOException("section checksum");
            }
            loader.data = fields[0] == 0 ? section : inflate(section, length);
            loader.pos = 0;
            while (loader.pos < length) {
                loader.readObject();
            }
        }
        in.close();
        final Vector roots = new Vector();
        for (int i = 2; i < loader.objects.size(); ++i) {
            if (!loader.referenced.contains(loader.objects.elementAt(i))) {
                roots.addElement(loader.objects.elementAt(i));
            }
        }
        final Object3D[] result = new Object3D[roots.size()];
        roots.copyInto(result);
        return result;
    }

    private static byte[] inflate(final byte[] section, final int length) throws IOException {
        final Inflater inflater = new Inflater();
        inflater.setInput(section);
        final byte[] out = new byte[length];
        try {
            if (inflater.inflate(out) != length) {
                throw new IOException("section length");
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e.getMessage());
        }
        return out;
    }

    private void readObject() throws IOException {
        final int type = data[pos++] & 0xFF;
        final int end = u32() + pos;
        final Object3D o;
        switch (type) {
        case 0: // header: version 1.0, external references flag, sizes, authoring field
            if (objects.size() != 1 || data[pos] != 1 || data[pos + 1] != 0 || data[pos + 2] != 0) {
                throw new IOException("header object: not first, another version or external references");
            }
            objects.addElement(new Object());
            pos = end;
            return;
        case 1:
            final AnimationController c = new AnimationController();
            readObject3D(c);
            // Speed and weight are skipped, so the controllers this stub loads keep neither,
            // whereas the M3G Loader applies both from the file.
            pos += 8; // speed, weight
            c.setActiveInterval(u32(), u32());
            c.setPosition(f32(), u32());
            o = c;
            break;
        case 2:
            final AnimationTrack t = new AnimationTrack();
            readObject3D(t);
            ref(); // keyframe sequence: the placeholder scenes hold none
            t.controller = (AnimationController) ref();
            t.property = u32();
            o = t;
            break;
        case 4:
            final Background b = new Background();
            readObject3D(b);
            b.color = (data[pos] & 0xFF) << 16 | (data[pos + 1] & 0xFF) << 8 | data[pos + 2] & 0xFF | data[pos + 3] << 24;
            pos += 4;
            b.setImage((Image2D) ref());
            b.setImageMode(data[pos] & 0xFF, data[pos + 1] & 0xFF);
            pos += 2;
            b.setCrop(u32(), u32(), u32(), u32());
            pos += 2; // depth and colour clear flags
            o = b;
            break;
        case 5:
            final Camera cam = new Camera();
            readNode(cam);
            cam.projection = data[pos++] & 0xFF;
            final int count = cam.projection == 48 ? 16 : 4; // a generic matrix is not kept
            for (int i = 0; i < count; ++i) {
                final float f = f32();
                if (count == 4) {
                    cam.params[i] = f;
                }
            }
            o = cam;
            break;
        case 9:
        case 22:
            final Group g = type == 9 ? new Group() : new World();
            readNode(g);
            for (int n = u32(); n > 0; --n) {
                g.addChild((Node) ref());
            }
            if (type == 22) {
                final Camera active = (Camera) ref();
                if (active != null) {
                    ((World) g).setActiveCamera(active);
                }
                ((World) g).setBackground((Background) ref());
            }
            o = g;
            break;
        default:
            throw new IOException("object type " + type + " is not supported by the stand-in");
        }
        if (pos != end) {
            throw new IOException("object length");
        }
        objects.addElement(o);
    }

    private void readObject3D(final Object3D o) throws IOException {
        o.userID = u32();
        for (int n = u32(); n > 0; --n) {
            o.addAnimationTrack((AnimationTrack) ref());
        }
        final int parameters = u32();
        if (parameters > 0) {
            final Hashtable table = new Hashtable();
            for (int n = parameters; n > 0; --n) {
                final Integer id = Integer.valueOf(u32());
                final byte[] value = new byte[u32()];
                System.arraycopy(data, pos, value, 0, value.length);
                pos += value.length;
                table.put(id, value);
            }
            o.setUserObject(table);
        }
    }

    private void readNode(final Node node) throws IOException {
        readObject3D(node);
        if (data[pos++] != 0) { // component transform
            node.setTranslation(f32(), f32(), f32());
            // The scale is skipped, unlike the M3G Loader, which sets scale along with translation
            // and orientation.
            pos += 12; // scale
            node.setOrientation(f32(), f32(), f32(), f32());
        }
        if (data[pos++] != 0) { // general transform
            // A general 4x4 transform is read past and dropped; the M3G Loader sets it on the
            // node.
            pos += 64;
        }
        node.renderingEnabled = data[pos] != 0;
        // Of these seven bytes only the rendering flag is kept. Picking, alpha factor and scope
        // are dropped, whereas the M3G Loader applies them.
        pos += 7; // rendering and picking flags, alpha factor, scope
        if (data[pos++] != 0) { // alignment targets and references
            pos += 2;
            // The alignment targets are read only so that they are marked as referenced. The node
            // gets no alignment, unlike with the M3G Loader.
            ref();
            ref();
        }
    }

    /** An object index: 0 is null, otherwise an object read earlier, now marked as referenced. */
    private Object3D ref() throws IOException {
        final int index = u32();
        if (index < 0 || index >= objects.size() || index == 1) {
            throw new IOException("object index " + index);
        }
        final Object o = objects.elementAt(index);
        referenced.addElement(o);
        return index == 0 ? null : (Object3D) o;
    }

    private float f32() {
        return Float.intBitsToFloat(u32());
    }

    private int u32() {
        pos += 4;
        return data[pos - 4] & 0xFF | (data[pos - 3] & 0xFF) << 8 | (data[pos - 2] & 0xFF) << 16 | data[pos - 1] << 24;
    }
}
