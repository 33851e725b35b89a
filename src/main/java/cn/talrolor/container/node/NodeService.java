package cn.talrolor.container.node;

/**
 * Router service interface under which nodes are registered, next to {@link Node}.
 */
public interface NodeService extends Node {
}
