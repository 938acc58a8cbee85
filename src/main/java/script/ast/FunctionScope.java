package script.ast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.RegExpLiteral;
import org.mozilla.javascript.ast.Scope;
import org.mozilla.javascript.ast.ScriptNode;
import org.mozilla.javascript.ast.Symbol;

public class FunctionScope extends ScriptNode {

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
    public List<Symbol> declaredVars;
    public List<RegExpLiteral> literals;
    public int anonCounter = 0;

    /**
     * Constructs a new node to represent a function scope. */
    public FunctionScope() {
        // A function scope is its own enclosing function scope; the type is fixed at Token.SCRIPT.
        top = this;
        this.type = Token.SCRIPT;
    }

    /**
     * Constructs a new node to represent a function scope.
     * @param pos the character offset of the start */
    public FunctionScope(int pos) {
        super(pos);
        top = this;
        this.type = Token.SCRIPT;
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
            org.mozilla.javascript.Kit.codeBug();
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

    public int getIndexForName(org.mozilla.javascript.Node nameNode) {
        // Requires paramNames to be set; lookup is by the name within the node's own scope.
        if (paramNames == null) {
            org.mozilla.javascript.Kit.codeBug();
            throw null;
        }
        Scope scope = nameNode.getScope();
        Symbol symbol = null;
        if (scope != null && nameNode instanceof Name) {
            symbol = scope.getSymbol(((Name) nameNode).getIdentifier());
        }
        // Gives -1 when the node has no scope, is not a NameNode or its name has no symbol.
        return symbol == null ? -1 : symbol.getIndex();
    }


    public String nextAnonName() {
        StringBuilder sb = new StringBuilder("");
        // Yields "$0", then "$1", and so on; the counter is per scope and never resets.
        sb.append('$').append(anonCounter++);
        return sb.toString();
    }

    public void setBaseLineno(int lineno) {
        // Can be set once, only while lineno is still negative, and only to a non-negative line.
        if ((lineno < 0) || (this.lineno >= 0)) {
            org.mozilla.javascript.Kit.codeBug();
            throw null;
        }
        this.lineno = lineno;
    }

    public void setEndLineno(int endLineno) {
        // endLineno starts at -1, so this accepts exactly one non-negative value.
        if ((endLineno < 0) || (this.endLineno >= 0)) {
            org.mozilla.javascript.Kit.codeBug();
            throw null;
        }
        this.endLineno = endLineno;
    }

}
