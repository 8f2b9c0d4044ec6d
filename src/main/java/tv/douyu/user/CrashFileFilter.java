/*
 * Accepts only names ending in .txt, the extension CrashHandler gives its report files, so a
 * directory listing picks out only reports.
 */
package tv.douyu.user;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    CrashFileFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".txt");
    }

}
