/*
 * Reflective round-trip tests for the parcel creators. The static write method of each creator
 * class names the value type, and make fills that type recursively with distinct values. The value
 * is written to a parcel, read back through the creator's createFromParcel and compared field by
 * field. Two variants edit the written bytes first: one puts them in a new parcel led by an extra
 * field 99, the other shrinks the first int by four, after which reading must reject the parcel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each rule is checked on all 17 creators, with values built for every field of the type. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    private static final Class<?>[] CREATORS = {BarcodeCreator.class, BarcodePhoneCreator.class,
            BarcodeSmsCreator.class, BarcodeUrlBookmarkCreator.class, BarcodeWiFiCreator.class,
            CalendarDateTimeCreator.class, CalendarEventCreator.class, ContactInfoCreator.class,
            DriverLicenseCreator.class, EmailCreator.class, GeoPointCreator.class, PersonNameCreator.class,
            FaceParcelCreator.class, FaceSettingsParcelCreator.class, FrameMetadataParcelCreator.class,
            LandmarkParcelCreator.class, GetBuyFlowInitializationTokenRequestCreator.class};

    /**
     * Shared counter behind make; it only grows within a test, so every generated primitive and
     * string differs from the others.
     */
    private int next;

    @Test
    public void eachCreatorReadsBackWhatItsWriterWrote() throws Exception {
        for (Class<?> type : CREATORS) {
            Object value = make(writer(type).getParameterTypes()[0]);
            assertSameFields(type.getSimpleName(), value, creator(type).createFromParcel(write(type, value)));
        }
    }

    @Test
    public void anUnknownFieldIsSkipped() throws Exception {
        for (Class<?> type : CREATORS) {
            Object value = make(writer(type).getParameterTypes()[0]);
            Parcel written = write(type, value);
            Parcel parcel = Parcel.obtain();
            // Builds a parcel holding field 99 and then the written parcel after its first four
            // bytes, passing zzak's result to zzH once both are in; reading it must still give the
            // original value.
            int start = zzb.zzak(parcel);
            zzb.zza(parcel, 99, new String[] {"from", "a newer writer"}, false);
            parcel.appendFrom(written, 4, written.dataSize() - 4);
            zzb.zzH(parcel, start);
            parcel.setDataPosition(0);
            assertSameFields(type.getSimpleName(), value, creator(type).createFromParcel(parcel));
        }
    }

    @Test
    public void aBlockThatOverrunsItsEndIsRefused() throws Exception {
        for (Class<?> type : CREATORS) {
            Parcel parcel = write(type, make(writer(type).getParameterTypes()[0]));
            // The first int is rewritten four smaller, and the creator must throw ParseException
            // for every type.
            int size = parcel.readInt();
            parcel.setDataPosition(0);
            parcel.writeInt(size - 4);
            parcel.setDataPosition(0);
            assertThrows(type.getSimpleName(), zza.ParseException.class,
                    () -> creator(type).createFromParcel(parcel));
        }
    }

    private static Parcelable.Creator<?> creator(Class<?> type) throws Exception {
        return (Parcelable.Creator<?>) type.getConstructor().newInstance();
    }

    /**
     * Takes the first public static method whose name begins with write; callers rely on its first
     * parameter being the value type and its second the parcel.
     */
    private static Method writer(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().startsWith("write")) {
                return method;
            }
        }
        throw new AssertionError("no writer in " + type);
    }

    private static Parcel write(Class<?> type, Object value) throws Exception {
        Parcel parcel = Parcel.obtain();
        Method writer = writer(type);
        // Writers take the value and the parcel; some also take a third int, which is passed as 0.
        writer.invoke(null, writer.getParameterCount() == 3
                ? new Object[] {value, parcel, 0} : new Object[] {value, parcel});
        parcel.setDataPosition(0);
        return parcel;
    }

    /** Builds a value with every field, nested part and array element set, each to a value of its own. */
    private Object make(Class<?> type) throws Exception {
        // Incremented before each value, so nested fields and array elements each get a new
        // number.
        next++;
        if (type == int.class) return next;
        // Shifted past 32 bits so that a long read back as an int would differ: next 3 gives
        // 25769803776.
        if (type == long.class) return (long) next << 33;
        // The fractional parts keep float and double values apart from integers, and booleans
        // alternate with the counter's parity.
        if (type == float.class) return next + 0.5f;
        if (type == double.class) return next + 0.25;
        if (type == boolean.class) return next % 2 == 0;
        if (type == String.class) return "s" + next;
        if (type == Point.class) return new Point(next, -next);
        // Arrays get two elements. Byte arrays are caught here, so the byte case below only builds
        // their elements.
        if (type.isArray()) {
            Object array = Array.newInstance(type.getComponentType(), 2);
            for (int i = 0; i < 2; i++) {
                Array.set(array, i, make(type.getComponentType()));
            }
            return array;
        }
        if (type == byte.class) return (byte) next;
        // Any other type is built through its first listed public constructor, with each argument
        // made recursively; a type without a public constructor fails here.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = make(constructor.getParameterTypes()[i]);
        }
        return constructor.newInstance(args);
    }

    /**
     * java.lang values and points compare with equals. Other values must share the class; arrays
     * compare their length and each element, and objects compare each non-static field declared on
     * their own class, with the path naming where a mismatch lies.
     */
    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        if (expected instanceof Point || expected.getClass().getName().startsWith("java.lang.")) {
            assertEquals(path, expected, actual);
            return;
        }
        assertEquals(path, expected.getClass(), actual.getClass());
        if (expected.getClass().isArray()) {
            assertEquals(path, Array.getLength(expected), Array.getLength(actual));
            for (int i = 0; i < Array.getLength(expected); i++) {
                assertSameFields(path + "[" + i + "]", Array.get(expected, i), Array.get(actual, i));
            }
            return;
        }
        for (Field field : expected.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                assertSameFields(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        }
    }
}
