// Stand-in for the NGA ad SDK (ads are not rebuilt): a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
}
