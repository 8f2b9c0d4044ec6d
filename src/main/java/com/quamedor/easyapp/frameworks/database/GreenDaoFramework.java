/*
 * Declares a class whose only member is a constructor taking one string.
 */
package com.quamedor.easyapp.frameworks.database;

public class GreenDaoFramework {
    public GreenDaoFramework(String onUpgradeExceptions) {
    }
}
