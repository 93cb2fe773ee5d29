/*
 * Lets any implementer pass itself as the single Koin definition parameter.
 */
package net.milabex.nowplaying.flux

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

interface DefinitionParameterConverter {
    fun toDefinitionParameters(): DefinitionParameters = parametersOf(this)
}
