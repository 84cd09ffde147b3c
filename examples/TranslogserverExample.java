/*
 * Parses each command-line argument as name=value into a TranslogserverConfig builder through
 * ConfigInstance.setValue, builds the config and prints ten of its values. It then compares the
 * config with one built from an empty builder and reports the changed fields that need a restart.
 * Any RuntimeException while parsing or building ends the process with status 1, before anything
 * is printed to standard output.
 */
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.searchlib.TranslogserverConfig;

/**
 * Builds a translogserver config from name=value arguments, prints its values and the changes
 * against the defaults that need a restart.
 */
public class TranslogserverExample {

    public static void main(String[] args) {
        TranslogserverConfig config;
        try {
            TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
            for (String arg : args) {
                // The split is at the first '=', so for a=b=c the name is a and the value is b=c.
                int eq = arg.indexOf('=');
                if (eq < 0)
                    throw new IllegalArgumentException("Expected name=value: " + arg);
                // Dotted names such as compression.type reach a nested builder. An unknown name
                // throws IllegalArgumentException and unparsable text throws the setter's own
                // exception. Both are RuntimeExceptions, so the catch below handles them.
                ConfigInstance.setValue(builder, arg.substring(0, eq), arg.substring(eq + 1));
            }
            config = builder.build();
        } catch (RuntimeException e) {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
            // Unreachable after exit, but it lets the compiler treat config as definitely assigned
            // below.
            return;
        }
        System.out.println("listenport=" + config.listenport());
        System.out.println("filesizemax=" + config.filesizemax());
        System.out.println("servername=" + config.servername());
        System.out.println("basedir=" + config.basedir());
        System.out.println("usefsync=" + config.usefsync());
        System.out.println("maxthreads=" + config.maxthreads());
        System.out.println("crcmethod=" + config.crcmethod());
        System.out.println("compression.type=" + config.compression().type());
        System.out.println("compression.level=" + config.compression().level());
        System.out.println("chunk.sizelimit=" + config.chunk().sizelimit());

        // An empty builder gives the schema defaults. For example, listenport=14000 yields one
        // line, from 13700 to 14000.
        TranslogserverConfig defaults = new TranslogserverConfig.Builder().build();
        ChangesRequiringRestart changes = ConfigInstance.getChangesRequiringRestart(defaults, config);
        // When no change is recorded the list is empty, so the loop below prints nothing.
        if (!changes.needsRestart())
            System.out.println("No change needs a restart.");
        for (String change : changes.getChanges())
            System.out.println("Needs restart: " + change);
    }
}
