package com.brarofen.satellite.utils;

import android.util.Log;
import android.util.SparseBooleanArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logging for lazy people. */
public final class Timber {
    /**
     * Copy-on-write lets the broadcast tree iterate while another thread plants a tree.
     */
    static final List<Tree> trees = new CopyOnWriteArrayList<Tree>();
    static final SparseBooleanArray taggedTreeIndices = new SparseBooleanArray();

    /** A view into Timber's planted trees as a tree itself. */
    private static final Tree broadcastTree = new Tree() {
        @Override
        public void log(String message, Object... args) {
            for (Tree tree : trees) {
                tree.log(message, args);
            }
        }
    };

    /** Adds a new logging tree. */
    public static void plant(Tree tree) {
        if (tree instanceof Timber.TaggedTree) {
            // The index is recorded before adding, so it equals the new tree's position in the
            // list.
            taggedTreeIndices.append(trees.size(), true);
        }
        trees.add(tree);
    }

    public static void log(String format, Object... args) {
        broadcastTree.log(format, args);
    }

    /** A {@link Tree} for debug builds. Automatically infers the tag from the calling class. */
    public static class DebugTree implements TaggedTree {
        private static final Pattern anonymousSuffixPattern = Pattern.compile("\\$\\d+$");
        private static final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

        private static String getTag() {
            String tag = explicitTag.get();
            if (tag != null) {
                // An explicit tag is used for one message only and then cleared for this thread.
                explicitTag.remove();
            } else {
                // Depth 5 assumes a fixed call chain from the caller through Timber.log,
                // broadcastTree, DebugTree.log, printLog and getTag; adding or removing a wrapper
                // shifts the tag to the wrong class.
                tag = new Throwable().getStackTrace()[5].getClassName();
                Matcher m = anonymousSuffixPattern.matcher(tag);
                if (m.find()) {
                    tag = m.replaceAll("");
                }
                // Keeps only the simple class name, for example "a.b.Foo$1" becomes "Foo".
                tag = tag.substring(tag.lastIndexOf('.') + 1);
            }
            return tag;
        }

        private void printLog(int priority, String message, Throwable t) {
            // Null or empty messages are dropped silently.
            if (message == null || message.length() == 0) {
                return;
            }

            String tag = getTag();
            if (t != null) {
                message += "\n" + Log.getStackTraceString(t);
            }

            // Long messages are printed line by line.
            if (message.length() < 4000) {
                Log.println(priority, tag, message);
            } else {
                for (String line : message.split("\n")) {
                    Log.println(priority, tag, line);
                }
            }
        }

        static String formatMessage(String message, Object... args) {
            //If no varargs are supplied, treat it as a request to log the string without formatting.
            return args.length == 0 ? message : String.format(message, args);
        }

        @Override
        public void log(String message, Object... args) {
                printLog(Log.DEBUG, formatMessage(message, args), null);
        }
    }

    /** A facade for handling logging calls. Install instances via {@link Timber#plant}. */
    public static interface Tree {

        void log(String message, Object... args);
    }

    /** A {@link Tree Tree} whose position is recorded as tagged when planted. */
    public static interface TaggedTree extends Tree {
    }

    /** A {@link Tree Tree} that discards all messages. */
    public static class HollowTree implements Tree {
        @Override
        public void log(String message, Object... args) {
        }
    }
    public static class CrashReportingTree extends HollowTree {

    }
}
