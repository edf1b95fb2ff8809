/*
 * Checks, during annotation processing, a class marked for builder generation and writes the
 * source of its builder. The checks read the SQL from the class's String constant, require exactly
 * one of @NoParameters and @Parameters, and compare the SQL's '?' count with the named types. Each
 * check reports an ERROR diagnostic on the class and returns false or null rather than throwing,
 * so a caller can stop before writeBuilder. The generated class has the annotated class's name
 * plus Builder and holds one static build method that returns a new pojo.
 */
package com.cc.annotation.processor;

import com.cc.annotation.CCSelect;
import com.cc.annotation.NoParameters;
import com.cc.annotation.Parameters;
import com.cc.pojo.PojoSelect;
import com.cc.pojo.PojoUpdate;

import java.io.IOException;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;

public class BuilderUtil {

	// the types that Param.ParamType names
	private static final List<String> PARAM_TYPES = Arrays.asList("java.math.BigDecimal", "java.lang.Integer",
			"java.lang.Long", "java.lang.String", "java.util.Date");

	private ProcessingEnvironment processingEnv;
	/**
	 * Fully qualified name of the class that generated build methods instantiate, fixed once by
	 * the constructor.
	 */
	private String pojoClass;

	public BuilderUtil(ProcessingEnvironment processingEnv, Class<? extends Annotation> annotation) {
		this.processingEnv = processingEnv;
		// Any annotation other than CCSelect, CCUpdate included, selects PojoUpdate.
		this.pojoClass = annotation == CCSelect.class ? PojoSelect.class.getName() : PojoUpdate.class.getName();
	}

	/**
	 * An ERROR diagnostic makes javac fail the compilation, and the message is attached to the
	 * annotated class.
	 */
	private void error(TypeElement type, String message) {
		processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, message, type);
	}

	/**
	 * Reading a Class[] member during annotation processing throws MirroredTypesException, and its
	 * type mirrors are how the named classes are seen; the empty list covers a call that does not
	 * throw.
	 */
	private static List<? extends TypeMirror> getObjects(Parameters parameters) {
		try {
			parameters.objects();
		} catch (MirroredTypesException e) {
			return e.getTypeMirrors();
		}
		return Collections.emptyList();
	}

	private static int countParams(String sql) {
		// Counts '?' characters as the length lost when all are removed: "ID = ? AND N = ?" is 16
		// long and 14 after removal, so 2.
		return sql.length() - sql.replace("?", "").length();
	}

	/**
	 * Returns the first static final field whose value is a compile-time String constant; with
	 * none, for example an empty class body, it reports an error and returns null.
	 */
	public String findSqlStringConstant(TypeElement type) {
		for (VariableElement field : ElementFilter.fieldsIn(type.getEnclosedElements())) {
			if (field.getModifiers().contains(Modifier.STATIC) && field.getModifiers().contains(Modifier.FINAL)
					&& field.getConstantValue() instanceof String) {
				return (String) field.getConstantValue();
			}
		}
		error(type, type + " has no static final String constant holding its SQL");
		return null;
	}

	public boolean checkForPojoParamsAnnotations(TypeElement type) {
		Parameters parameters = type.getAnnotation(Parameters.class);
		// The two null tests are equal when both annotations are missing or both are present,
		// which are the two cases rejected here.
		if ((type.getAnnotation(NoParameters.class) == null) == (parameters == null)) {
			error(type, type + " must have exactly one of @NoParameters and @Parameters");
			return false;
		}
		if (parameters != null) {
			for (TypeMirror object : getObjects(parameters)) {
				// TypeMirror.toString gives the qualified name, so java.lang.Double fails here;
				// checking stops at the first bad type.
				if (!PARAM_TYPES.contains(object.toString())) {
					error(type, "@Parameters of " + type + " names " + object + ", which is not one of " + PARAM_TYPES);
					return false;
				}
			}
		}
		return true;
	}

	public boolean checkForParamsInSelect(TypeElement type, String sql) {
		// Any single '?' fails, and the message assumes the class carries @NoParameters.
		if (countParams(sql) > 0) {
			error(type, type + " has @NoParameters, but its SQL holds '?' parameters");
			return false;
		}
		return true;
	}

	public boolean checkForSelectParametersCount(TypeElement type, Parameters parameters, String sql) {
		int sqlCount = countParams(sql);
		// Example: SQL with one '?' and objects = { Long.class, String.class } gives 1 against 2
		// and fails.
		int objectsCount = getObjects(parameters).size();
		if (sqlCount != objectsCount) {
			error(type, "The SQL of " + type + " has " + sqlCount + " '?' parameters, but @Parameters names " + objectsCount);
			return false;
		}
		return true;
	}

	public void writeBuilder(TypeElement type, Parameters parameters, String sql) throws IOException {
		String packageName = processingEnv.getElementUtils().getPackageOf(type).getQualifiedName().toString();
		String builderName = type.getSimpleName() + "Builder";
		String args = "";
		// getConstantExpression turns the SQL into a quoted, escaped Java string literal that can
		// be pasted into the generated source.
		String result = processingEnv.getElementUtils().getConstantExpression(sql);
		if (parameters != null) {
			String params = "";
			List<? extends TypeMirror> objects = getObjects(parameters);
			// Argument names are 1-based: Long then String give "java.lang.Long p1,
			// java.lang.String p2" and ParamType.Long, ParamType.String, taken as the simple name
			// after the last dot, which must equal a ParamType constant.
			for (int i = 1; i <= objects.size(); i++) {
				String typeName = objects.get(i - 1).toString();
				String separator = i > 1 ? ", " : "";
				args += separator + typeName + " p" + i;
				params += separator + "new com.cc.pojo.Param(com.cc.pojo.Param.ParamType."
						+ typeName.substring(typeName.lastIndexOf('.') + 1) + ", p" + i + ")";
			}
			// With @NoParameters this step is skipped, so build takes no arguments and the pojo
			// receives only the SQL.
			result += ", new java.util.ArrayList<com.cc.pojo.Param>(java.util.Arrays.<com.cc.pojo.Param>asList(" + params + "))";
		}
		// The type is passed as originating element; an empty package yields an unqualified class
		// name and no package line.
		Writer writer = processingEnv.getFiler()
				.createSourceFile(packageName.isEmpty() ? builderName : packageName + "." + builderName, type).openWriter();
		// For InsertUser this writes com.cc.example.InsertUserBuilder whose build(java.lang.Long
		// p1, java.lang.String p2) returns a new com.cc.pojo.PojoUpdate of the SQL and a Param
		// list.
		writer.write((packageName.isEmpty() ? "" : "package " + packageName + ";\n\n") + "public class " + builderName
				+ " {\n\n\tpublic static " + pojoClass + " build(" + args + ") {\n\t\treturn new " + pojoClass + "(" + result + ");\n\t}\n\n}\n");
		writer.close();
	}

}
