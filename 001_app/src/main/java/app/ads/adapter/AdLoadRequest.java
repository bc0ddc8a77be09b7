package app.ads.adapter;

/**
 * Ad adapter load request interface.
 *
 * @param <T> Adapter type to load.
 */
public interface AdLoadRequest< T extends AdAdapter> {

}
