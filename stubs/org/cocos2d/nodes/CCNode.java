// Stand-in for cocos2d-android, written for this game; it draws nothing. A node of the scene
// graph: children, place, actions and methods scheduled by name, stepped by CCDirector each frame.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final Map<String, Method> scheduled = new LinkedHashMap<String, Method>();
    private CCNode parent;
    private CGPoint position = CGPoint.ccp(0, 0);
    private CGPoint anchorPoint = CGPoint.ccp(0, 0);
    private boolean visible = true;
    private float scaleX = 1, scaleY = 1;

    /**
     * Only adds the child and sets its parent in this stub; cocos2d also calls onEnter on a child
     * added to a running node.
     */
    public void addChild(CCNode child) {
        children.add(child);
        child.parent = this;
    }

    /**
     * Never calls onExit on the removed child in this stub, unlike cocos2d, which does so when the
     * parent is running.
     */
    public void removeChild(CCNode child, boolean cleanup) {
        children.remove(child);
        child.parent = null;
        if (cleanup) {
            child.stopAllActions();
            child.scheduled.clear();
        }
    }

    public List<CCNode> getChildren() { return children; }

    public CCNode getParent() { return parent; }

    public CGPoint getPosition() { return position; }

    public void setPosition(CGPoint position) { this.position = position; }

    public CGPoint getAnchorPoint() { return anchorPoint; }

    public void setAnchorPoint(CGPoint anchorPoint) { this.anchorPoint = anchorPoint; }

    public boolean getVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public float getScaleX() { return scaleX; }

    public void setScaleX(float scaleX) { this.scaleX = scaleX; }

    public float getScaleY() { return scaleY; }

    public void setScaleY(float scaleY) { this.scaleY = scaleY; }

    /** Starts the action afresh, even when it ran before. */
    public void runAction(CCAction action) {
        actions.add(action);
        action.start(this);
    }

    public void stopAllActions() { actions.clear(); }

    /** Calls the public method {@code selector(float dt)} every frame. */
    public void schedule(String selector) {
        try {
            scheduled.put(selector, getClass().getMethod(selector, float.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void unschedule(String selector) { scheduled.remove(selector); }

    /**
     * Only reaches the children here; in cocos2d it also resumes the node's actions and scheduled
     * methods.
     */
    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children)) child.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<CCNode>(children)) child.onEnterTransitionDidFinish();
    }

    public void onExit() {
        for (CCNode child : new ArrayList<CCNode>(children)) child.onExit();
    }

    /** One frame of this node: its running actions, then its scheduled methods. */
    void step(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(action)) continue;
            action.step(dt);
            if (action.isDone()) actions.remove(action);
        }
        for (Method method : new ArrayList<Method>(scheduled.values())) {
            try {
                method.invoke(this, dt);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** This node and all below it, parents first. */
    void addTree(List<CCNode> out) {
        out.add(this);
        for (CCNode child : children) child.addTree(out);
    }
}
