package script.ast;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ast.AstNode;

public class DeclarationNode extends AstNode {

    public List<Declaration> declarations ;

    /**
     * Constructs a new declaration node */
    public DeclarationNode() {
        // Both constructors start with an empty declarations list and type 126, so a new node is
        // never in an invalid state.
        declarations = new ArrayList<Declaration>();
        this.a = 126;
    }

    /**
     * Constructs a new declaration node at the given position
     */
    public DeclarationNode(int pos) {
        h = pos;
        declarations = new ArrayList<Declaration>();
        this.a = 126;
    }

    /**
     * Sets the declaration type; only 126, 158 and 157 are accepted.
     */
    @Override
    public org.mozilla.javascript.c1_2 H(int type) {
        // The value is stored only after this check passes, so a rejected type leaves the previous
        // type in place.
        if (type == 126 || type == 158 || type == 157) {
            this.a = type;
        } else {
            throw new IllegalArgumentException("invalid decl type: " + type);
        }
        return this;
    }
}
