/*
 * Lookup table from each Definition constant's ordinal to a small case number: Standard 1, High 2,
 * Extreme 3, with 0 for any other slot.
 */
package tv.douyu.lol.helper.media.controller;

import tv.douyu.model.enumeration.Definition;

class DefinitionOrdinalMap {
    static final int[] $SwitchMap$tv$douyu$model$enumeration$Definition = new int[Definition.values().length];

    static {
        // Each assignment has its own try, so a constant missing from Definition at run time
        // leaves its slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$tv$douyu$model$enumeration$Definition[Definition.Standard.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$tv$douyu$model$enumeration$Definition[Definition.High.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$tv$douyu$model$enumeration$Definition[Definition.Extreme.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
