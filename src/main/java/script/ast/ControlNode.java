package script.ast;

import org.mozilla.javascript.ast.AstNode;

public class ControlNode extends AstNode {

    public org.mozilla.javascript.c1_2 target;
    public org.mozilla.javascript.c1_2 defaultTarget;
    public  ControlNode next;

    public ControlNode() {
        // Stores the type argument in a; the getters and setters below accept only certain values
        // of it.
        this.a = -1;
    }

    public ControlNode(int type) {
        this.a = type;
    }

    public ControlNode(int type, org.mozilla.javascript.c1_2 child) {
        this.a = type;
        f(child);
    }

    public ControlNode(int type, org.mozilla.javascript.c1_2 child, int lineno) {
        this.a = type;
        f(child);
        this.e = lineno;
    }

    public org.mozilla.javascript.c1_2 getDefaultTarget() {
        // Valid only when a is 84; otherwise i0_2.c() runs and throw null raises a
        // NullPointerException.
        if (a == 84) {
            return defaultTarget;
        }
        org.mozilla.javascript.i0_2.c();
        throw null;
    }

    public ControlNode getNext() {
        if (a == 124 || a == 125) {
            return next;
        }
        org.mozilla.javascript.i0_2.c();
        throw null;
    }

    // may only be set once
    public void setNext(ControlNode node) {
        if (a == 124 || a == 125) {
            // Only a non-null next blocks a later call, so passing null leaves the slot open.
            if (next != null) {
                org.mozilla.javascript.i0_2.c();
                throw null;
            }
            next = node;
        } else {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
    }

    // may only be set once
    public void setAlternate(ControlNode node) {
        if (a == 134) {
            if (next != null) {
                org.mozilla.javascript.i0_2.c();
                throw null;
            }
            next = node;
        } else {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
    }
}
