package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

/**
 * The root node of a gift scene, holding its other nodes.
 */
public class Layer extends Node {
}
