/*
 * Replaces Robolectric's class-loader configuration for each test method with a copy that also
 * acquires one extra package. createClassLoaderConfig wraps the default that Robolectric builds.
 * Config copies every setting of that default by reflection and widens shouldAcquire. equals and
 * hashCode keep the wrapped configuration distinct from the plain one.
 */
package com.dl.vw.vwdriverapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Robolectric never loads classes of packages starting with "sun." in its sandbox, so the mCalendarView
 * stand-in (sun.bob.mcalendarview.views.ExpCalendarView, a View) would get the JVM's own android.view.View.
 * This runner has the sandbox load sun.bob.mcalendarview.* as it loads the app's classes.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Wrapping the default instead of building one from scratch keeps every Robolectric
        // setting; only shouldAcquire differs.
        return new Config(super.createClassLoaderConfig(method));
    }

    private static class Config extends InstrumentationConfiguration {

        @SuppressWarnings("unchecked")
        Config(InstrumentationConfiguration base) {
            // Each setting is read from a private field by its name. If a field of that name is
            // absent, the constructor fails with IllegalStateException rather than running with
            // partial settings.
            super((Map<String, String>) field(base, "classNameTranslations"),
                    (Collection) field(base, "interceptedMethods"),
                    (Collection<String>) field(base, "instrumentedPackages"),
                    (Collection<String>) field(base, "instrumentedClasses"),
                    (Collection<String>) field(base, "classesToNotAcquire"),
                    (Collection<String>) field(base, "packagesToNotAcquire"),
                    (Collection<String>) field(base, "packagesToNotInstrument"),
                    (Collection<String>) field(base, "classesToNotInstrument"),
                    (String) field(base, "classesToNotInstrumentRegex"));
        }

        private static Object field(InstrumentationConfiguration base, String name) {
            try {
                Field f = InstrumentationConfiguration.class.getDeclaredField(name);
                // The fields are private, so access has to be opened before get can read them.
                f.setAccessible(true);
                return f.get(base);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            // Tested first, so the package is acquired even where the base rules would leave it to
            // the parent loader.
            return name.startsWith("sun.bob.mcalendarview.") || super.shouldAcquire(name);
        }

        @Override
        public boolean equals(Object o) {
            // Requiring a Config on the other side keeps a plain configuration with equal settings
            // from comparing equal to this one.
            return o instanceof Config && super.equals(o);
        }

        @Override
        public int hashCode() {
            // Offset from the base hash so a Config and an otherwise equal plain configuration
            // also hash differently; a base hash of 7 gives 7 * 31 + 1 = 218.
            return super.hashCode() * 31 + 1;
        }
    }
}
