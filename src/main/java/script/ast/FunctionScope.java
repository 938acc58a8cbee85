package script.ast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.ast.FunctionNode;

public class FunctionScope extends Scope {

    public String name;

    public String sourceUri;

    public int functionIndex = -1;
    public int parentIndex = -1;
    public int endLineno = -1;


    public List<FunctionNode> nestedFunctions;

    public List<FunctionNode> nestedFunctionsView = Collections.emptyList();

    public boolean needsActivation;


    public List<Symbol> capturedVars = new ArrayList<>(4);

    public boolean[] paramHasDefault;

    public String[] paramNames;

    public int paramCount = 0;
    public List<Variable> declaredVars;
    public List<Literal> literals;
    public int anonCounter = 0;

    /**
     * Constructs a new node to represent a function scope. */
    public FunctionScope() {
        // A function scope is its own enclosing function scope; the type is fixed at 140.
        functionScope = this;
        this.a = 140;
    }

    /**
     * Constructs a new node to represent a function scope.
     * @param pos the character offset of the start */
    public FunctionScope(int pos) {
        super(pos);
        functionScope = this;
        this.a = 140;
    }

    /**
     * Record the fact that the specified function is nested inside this
     * function scope.
     *
     * @param fnNode the nested function node
     * @return the node's function index
     */
    public int addFunction(FunctionNode fnNode) {
        // Null is rejected before the list is created, so a null never gets an index.
        if (fnNode == null) {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
        // Created lazily, so a scope without nested functions keeps a null list.
        if (nestedFunctions == null) {
            nestedFunctions = new ArrayList<FunctionNode>();
        }
        nestedFunctions.add(fnNode);
        // The returned index is the insertion position: the first function gets 0 and the third
        // gets 2.
        return nestedFunctions.size() - 1;
    }

    /**
     * Returns number of functions defined in this scope
     */
    public int getFunctionCount() {
        return nestedFunctions == null ? 0 : nestedFunctions.size();
    }

    /**
     * Return index'th function.
     * @param index function index in [0, getFunctionCount() ) range
     */
    public FunctionNode getFunction(int index) {
        // Before any addFunction call nestedFunctions is null and this throws
        // NullPointerException; an index outside the range throws from get.
        FunctionNode ret = nestedFunctions.get(index);
        return ret;
    }

    public int getIndexForName(org.mozilla.javascript.c1_2 nameNode) {
        // Requires paramNames to be set; lookup is by the name within the node's own scope.
        if (paramNames == null) {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
        Scope scope = nameNode.q();
        Symbol symbol = null;
        if (scope != null && nameNode instanceof NameNode) {
            symbol = scope.getSymbol(((NameNode) nameNode).name);
        }
        // Gives -1 when the node has no scope, is not a NameNode or its name has no symbol.
        return symbol == null ? -1 : symbol.index;
    }


    public String nextAnonName() {
        StringBuilder sb = new StringBuilder("");
        // Yields "$0", then "$1", and so on; the counter is per scope and never resets.
        sb.append('$').append(anonCounter++);
        return sb.toString();
    }

    public void setBaseLineno(int lineno) {
        // Can be set once, only while e is still negative, and only to a non-negative line.
        if ((lineno < 0) || (e >= 0)) {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
        e = lineno;
    }

    public void setEndLineno(int endLineno) {
        // endLineno starts at -1, so this accepts exactly one non-negative value.
        if ((endLineno < 0) || (this.endLineno >= 0)) {
            org.mozilla.javascript.i0_2.c();
            throw null;
        }
        this.endLineno = endLineno;
    }

}
