/**
 * Single callback through which panels report user actions as FacileEventsEnum values.
 */
public interface FacileEventsInterface {
	public void executeEvent(FacileEventsEnum event);
}
