/*
 * A flat list of tree nodes is kept in four parallel vectors, where one index describes one node,
 * and the path is the unique key. addNode inserts a child right after its parent when the parent
 * is present. removeChNode rebuilds each child's path as parent + "\" + name to remove whole
 * subtrees, so paths are expected to be built that way.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.util.Vector;

/**
 simTree는 같은 인덱스의 벡터 4개로 트리 노드를 저장하는 utility class임
 - nodeparent : 부모노드 저장 벡터
 - nodechild : 현재노드 이름
 - nodepath : 디렉토리의 풀 패스 (검색을 위해 필요한 item)
 - nodestate : 노드 상태
 **/

public class SimTree {
    /**
     * All four vectors must keep the same length and order; every add and remove touches all of
     * them at the same index.
     */
    Vector nodeparent = new Vector();
    Vector nodechild = new Vector();
    Vector nodepath = new Vector();
    Vector nodestate = new Vector();
    private final boolean DEBUG = false;

    public SimTree() {
    }

    /**
     * A path already present is ignored. With a known parent at index i, the node goes to i + 1,
     * so later siblings end up before earlier ones. With an unknown parent, it goes to index 0 if
     * some node already names this path as its parent, or else to the end.
     */
    public void addNode(String parentStr, String childStr, String pathStr, String stateStr) {
        int index = nodepath.indexOf(pathStr);
        int addIndex;
        if (index != -1) return; //중복 데이타
        index = nodepath.indexOf(parentStr);
        if (index == -1)  //unknown parent
        {
            index = nodeparent.indexOf(pathStr);
            if (index == -1) addIndex = nodeparent.size();
            else addIndex = 0;
        } else
            addIndex = index + 1;
        nodeparent.add(addIndex, parentStr);
        nodechild.add(addIndex, childStr);
        nodepath.add(addIndex, pathStr);
        nodestate.add(addIndex, stateStr);
    }

    public void removeNode(String pathStr) {
        int index = nodepath.indexOf(pathStr);
        if (index != -1) {
            nodeparent.remove(index);
            nodechild.remove(index);
            nodepath.remove(index);
            nodestate.remove(index);
        }
    }

    /**
     * Removes every descendant of parent depth-first but keeps the parent node itself. The lookup
     * is repeated after each removal because the indexes shift.
     */
    public void removeChNode(String parent) {
        while (true) {
            int index = nodeparent.indexOf(parent);
            if (index == -1) break;
            String path = nodepath.elementAt(index).toString();
            removeChNode(parent + "\\" + nodechild.elementAt(index).toString());

            removeNode(path);
        }
    }

    public void removeAll() {
        nodeparent.removeAllElements();
        nodechild.removeAllElements();
        nodepath.removeAllElements();
        nodestate.removeAllElements();
    }

    public int getSize() {
        return nodeparent.size();
    }

    /**
     * An unknown path gives index -1, and elementAt then throws ArrayIndexOutOfBoundsException;
     * updateState does the same.
     */
    public String getState(String pathStr) {
        int index = nodepath.indexOf(pathStr);
        return nodestate.elementAt(index).toString();
    }

    public void updateState(String pathStr, String state) {
        int index = nodepath.indexOf(pathStr);
        nodestate.remove(index);
        nodestate.add(index, state);
    }

    public boolean checkNode(String path) {
        int index = nodepath.indexOf(path);
        if (index == -1)
            return false;
        else
            return true;
    }

    public boolean checkParentNode(String path) {
        int index = nodeparent.indexOf(path);
        if (index == -1)
            return false;
        else
            return true;
    }

    public void viewStatus() {
        for (int s = 0; s < nodepath.size(); s++) {
        }
    }


}
