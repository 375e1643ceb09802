package com.moat.analytics.mobile.iwow;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which encapsulates the different data points for firing events to Moat
 */

public class MoatAdEvent {

    /**
     * NaN marks that no volume was supplied. Test it with isNaN(), because NaN never equals itself
     * under == on the unboxed value.
     */
    private static final Double NO_VOLUME = Double.NaN;
    /**
     * MIN_VALUE marks that no playhead was supplied, so 0 can stay a real position.
     */
    static final Integer DEFAULT_PLAYHEAD = Integer.MIN_VALUE;

    public static final Double VOLUME_MUTED = 0.0;
    public static final Double VOLUME_FULL = 1.0;


    Double volume;
    Integer playhead;
    MoatAdEventType type;
    /**
     * Stamped when the event is built, not when it is sent, so a delayed send still reports the
     * original time.
     */
    private final Long creationTime = System.currentTimeMillis();

    /**
     * Constructor for a MoatAdEvent. The timestamp will represent the time at which this class is
     * instantiated.
     *
     * @param type The type of MoatAdEvent that occurred
     */
    public MoatAdEvent(MoatAdEventType type) {
        this(type, DEFAULT_PLAYHEAD, NO_VOLUME);
    }

    /**
     * {@link #MoatAdEvent(MoatAdEventType, Integer, Double)}
     */
    public MoatAdEvent(MoatAdEventType type, Integer playhead) {
        this(type, playhead, NO_VOLUME);
    }

    /**
     * Constructor for a MoatAdEvent. The timestamp will represent the time at which this class is
     * instantiated.
     *
     * @param type     The type of MoatAdEvent that occurred
     * @param playhead The playhead of the video
     * @param volume   The volume of the video
     */

    public MoatAdEvent(MoatAdEventType type, Integer playhead, Double volume) {
        this.type = type;
        this.volume = volume;
        this.playhead = playhead;
    }

    /**
     * HashMap accepts null values, so a null volume or playhead is put in as null. A null type
     * throws NullPointerException at toString().
     */
    Map<String, Object> toMap() {
        Map<String, Object> adEvent = new HashMap<>();
        adEvent.put("adVolume", this.volume);
        adEvent.put("playhead", this.playhead);
        adEvent.put("aTimeStamp", this.creationTime);
        adEvent.put("type", this.type.toString());
        return adEvent;
    }
}
