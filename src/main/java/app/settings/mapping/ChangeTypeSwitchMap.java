package app.settings.mapping;

public final class ChangeTypeSwitchMap {
    /**
     * Sized to every constant; any constant not set below maps to 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[c.f.d.p.d.a.values().length];

    static {
        $EnumSwitchMapping$0[c.f.d.p.d.a.ADDED.ordinal()] = 1;
        $EnumSwitchMapping$0[c.f.d.p.d.a.MODIFIED.ordinal()] = 2;
        $EnumSwitchMapping$0[c.f.d.p.d.a.REMOVED.ordinal()] = 3;
    }
}
